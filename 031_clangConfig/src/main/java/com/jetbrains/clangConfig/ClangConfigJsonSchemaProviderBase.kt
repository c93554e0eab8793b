/*
 * Supplies a hidden, embedded JSON Schema draft 7 for clang config files, taking both its name and
 * presentable name from the subclass's getOurPresentableName. Subclasses pass a base schema file
 * name and decide through isAvailable which files get the schema. getSchemaFile builds a light or
 * dark file name from that base and loads it from the /schemas/ classpath resources.
 */
package com.jetbrains.clangConfig

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

abstract class ClangConfigJsonSchemaProviderBase(private val schemaFileName: String) : JsonSchemaFileProvider {

  protected abstract fun getOurPresentableName(): String

  override fun getName(): String = getOurPresentableName()

  override fun isUserVisible(): Boolean = false

  override fun getSchemaType(): SchemaType = SchemaType.embeddedSchema

  override fun getSchemaVersion(): JsonSchemaVersion = JsonSchemaVersion.SCHEMA_7

  override fun getPresentableName(): String = getOurPresentableName()

  override fun getSchemaFile(): VirtualFile? {
    // The theme is read on every call, so with base "clangformat" a dark editor yields
    // clangformatDark.json and any other theme yields clangformat.json.
    val schemaFileNameWithSuffix = if (EditorColorsManager.getInstance().isDarkEditor) {
      "${this.schemaFileName}Dark.json"
    } else {
      "${this.schemaFileName}.json"
    }
    // A null result is passed on to the caller unchanged.
    return JsonSchemaProviderFactory.getResourceFile(javaClass, "/schemas/$schemaFileNameWithSuffix")
  }
}
