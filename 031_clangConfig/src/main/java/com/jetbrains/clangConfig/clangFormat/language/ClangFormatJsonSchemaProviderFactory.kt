package com.jetbrains.clangConfig.clangFormat.language

import com.intellij.openapi.project.Project
import com.jetbrains.clangConfig.clangTidy.language.ClangTidySchemaProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

class ClangFormatJsonSchemaProviderFactory : JsonSchemaProviderFactory {
  /**
   * Every project gets the same singleton providers, so they hold no per-project state.
   */
  override fun getProviders(project: Project): List<JsonSchemaFileProvider> = listOf(ClangFormatSchemaProvider, ClangTidySchemaProvider)
}
