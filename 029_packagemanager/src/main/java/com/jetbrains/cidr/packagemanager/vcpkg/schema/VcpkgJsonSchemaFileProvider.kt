/*
 * Attaches a bundled JSON Schema (draft 7) to files named vcpkg.json, so the IDE's JSON support
 * can validate and complete vcpkg manifests. The object is a singleton handed out by the factory;
 * the schema is loaded from a classpath resource and reported as an embedded schema.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.schema

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

object VcpkgJsonSchemaFileProvider : JsonSchemaFileProvider {
  override fun isAvailable(file: VirtualFile): Boolean {
    // Matches the exact, case-sensitive file name only, so a renamed manifest gets no schema.
    return file.name == "vcpkg.json"
  }

  override fun getName(): String = PackageManagerBundle.message("vcpkg.scheme.name")

  override fun getSchemaFile(): VirtualFile? = JsonSchemaProviderFactory.getResourceFile(
    VcpkgJsonSchemaFileProvider::class.java, "/schema/vcpkgFormat.json")

  override fun getSchemaType(): SchemaType {
    return SchemaType.embeddedSchema
  }

  override fun getSchemaVersion(): JsonSchemaVersion = JsonSchemaVersion.SCHEMA_7

  override fun getPresentableName(): String = this.name
}
