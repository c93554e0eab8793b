package com.jetbrains.cidr.packagemanager.vcpkg.manifest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.parallel.FileInMemoryModificatorJson
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import java.nio.file.Path

/**
 * The project's vcpkg.json: while it exists the project is in manifest mode, and [packages] holds its dependencies.
 */
class VcpkgManifestManager(project: Project) :
  FileInMemoryModificatorJson(project, Path.of(project.basePath ?: ".").resolve(FILE_NAME)) {

  /**
   * The manifest's dependencies; null when the project has no manifest (classic mode).
   */
  val packages: AtomicProperty<List<DisplayableDependencyPackage>?> = AtomicProperty(dependencies(state))

  init {
    subscribe { node -> packages.set(dependencies(node)) }
  }

  override fun defaultContains(indicator: ProgressIndicator): ObjectNode? =
    objectMapper.createObjectNode().also { it.putArray(DEPENDENCIES) }

  companion object {
    const val FILE_NAME = "vcpkg.json"
    const val DEPENDENCIES = "dependencies"

    /**
     * A dependency is a port name, or an object with its "name" and maybe a "version>=".
     */
    fun dependencyNames(dependencies: JsonNode?): List<String> =
      dependencies?.mapNotNull { if (it.isTextual) it.asText() else it.get("name")?.asText() } ?: emptyList()

    private fun dependencies(node: ObjectNode?): List<DisplayableDependencyPackage>? {
      node ?: return null
      return node.get(DEPENDENCIES)?.mapNotNull { dep ->
        val name = if (dep.isTextual) dep.asText() else dep.get("name")?.asText() ?: return@mapNotNull null
        val version = dep.get("version>=")?.asText()?.let { VCPKGPackageManager.parseVersionWithPort(it) }
        DisplayableDependencyPackage(name, version)
      } ?: emptyList()
    }
  }
}
