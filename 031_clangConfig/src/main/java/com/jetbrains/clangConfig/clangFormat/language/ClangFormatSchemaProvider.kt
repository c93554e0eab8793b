/*
 * Singleton provider of the clangformat schema. It applies the schema to files recognized as
 * clang-format configs, and also to in-memory YAML files whose name starts with a localized title
 * prefix.
 */
package com.jetbrains.clangConfig.clangFormat.language

import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.clangConfig.ClangConfigFileUtils
import com.jetbrains.clangConfig.ClangConfigJsonSchemaProviderBase
import com.jetbrains.clangConfig.messages.ClangConfigBundle
import org.jetbrains.yaml.YAMLFileType

object ClangFormatSchemaProvider : ClangConfigJsonSchemaProviderBase("clangformat") {

  override fun getOurPresentableName(): String = PRESENTABLE_NAME

  /**
   * Lazy, so the bundle is read on first use rather than when the object is initialized.
   */
  private val PRESENTABLE_NAME by lazy {
    ClangConfigBundle.message("cf.schema.name")
  }

  /**
   * The title message is filled with an empty argument, leaving only its fixed text as the name
   * prefix.
   */
  override fun isAvailable(file: VirtualFile): Boolean =
      ClangConfigFileUtils.isClangFormatConfig(file) ||
      file is LightVirtualFile &&
      FileTypeRegistry.getInstance().isFileOfType(file, YAMLFileType.YML) &&
      file.name.startsWith(ClangConfigBundle.message("cf.title.actual.clang.format", ""))


}
