package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes

/**
 * How vcpkg is drawn in dialogs.
 */
class VcpkgPackageManagerTypeRenderer

/**
 * How a vcpkg is drawn in the tool window's list of package managers: its name, then its folder in grey.
 */
class VcpkgPackageManagerTypePackagesPanelRenderer {
  fun renderListPackageManager(project: Project, packageManager: VCPKGPackageManager, component: SimpleColoredComponent) {
    component.append(packageManager.name)
    component.append("  ${packageManager.path}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }
}

/**
 * The actions that the vcpkg type offers.
 */
class VcpkgPackageManagerTypeActionsCreator

/**
 * The finder of problems that vcpkg packages solve.
 */
class VcpkgPackageManagerTypeProblemFinder
