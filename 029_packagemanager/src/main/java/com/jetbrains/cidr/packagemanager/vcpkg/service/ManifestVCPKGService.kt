/*
 * Project-level service that holds one VcpkgManifestManager for its project, created when the
 * service is constructed; callers reach it through getInstance(project).
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.vcpkg.manifest.VcpkgManifestManager

@Service(Service.Level.PROJECT)
class ManifestVCPKGService(val project: Project) {

  val manifestManager = VcpkgManifestManager(project)

  companion object {
    fun getInstance(project: Project): ManifestVCPKGService {
      return project.getService(ManifestVCPKGService::class.java)
    }
  }
}
