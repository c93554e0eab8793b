/*
 * Singleton provider that attaches the clangtidy schema and takes its display name, resolved
 * lazily, from the bundle.
 */
package com.jetbrains.clangConfig.clangTidy.language

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clangConfig.ClangConfigJsonSchemaProviderBase
import com.jetbrains.clangConfig.messages.ClangConfigBundle

object ClangTidySchemaProvider : ClangConfigJsonSchemaProviderBase("clangtidy") {

  override fun getOurPresentableName(): String = PRESENTABLE_NAME

  private val PRESENTABLE_NAME by lazy {
    ClangConfigBundle.message("clang.tidy.schema.name")
  }


  /**
   * Only the exact name counts; the directory is ignored.
   */
  override fun isAvailable(file: VirtualFile): Boolean = ".clang-tidy" == file.name
}
