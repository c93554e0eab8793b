/*
 * Registers the single shared schema provider object for every project, without using the project
 * argument.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

class CompDBJsonSchemaProviderFactory : JsonSchemaProviderFactory {
  override fun getProviders(project: Project): List<CompDBJsonSchemaProvider> =
    listOf(CompDBJsonSchemaProvider)
}
