/*
 * Registers the single vcpkg schema provider with the JSON Schema extension, returning the same
 * object for every project.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.schema

import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

class VcpkgJsonSchemaProviderFactory : JsonSchemaProviderFactory {

  override fun getProviders(project: Project): List<JsonSchemaFileProvider> = mutableListOf(VcpkgJsonSchemaFileProvider)
}
