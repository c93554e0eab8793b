/*
 * A singleton that groups the vcpkg type's display name, its renderers, actions creator and
 * problem finder, and the current managers read from the model service.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService

object VcpkgPackageManagerType {
  /**
   * Localized once, when the object is first initialized.
   */
  val name: String = PackageManagerBundle.message("vcpkg.name")
  /**
   * Builds a new list on every access, a snapshot of the service's packages at that moment.
   */
  val packageManagers: List<VCPKGPackageManager>
    get() = VcpkgPackageManagerModelService.getInstance().packages.toList()

  val dialogRenderer: VcpkgPackageManagerTypeRenderer = VcpkgPackageManagerTypeRenderer()

  val packagesPanelRenderer: VcpkgPackageManagerTypePackagesPanelRenderer =
    VcpkgPackageManagerTypePackagesPanelRenderer()

  val actionsCreator: VcpkgPackageManagerTypeActionsCreator = VcpkgPackageManagerTypeActionsCreator()
  val problemSolver: VcpkgPackageManagerTypeProblemFinder = VcpkgPackageManagerTypeProblemFinder()
}
