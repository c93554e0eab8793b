/*
 * Checks the toolset selected by path in the panel. The version is read from the selected tool
 * set, and a warning is produced only when a version was read.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CheckedVersion
import com.jetbrains.cidr.cpp.toolchains.VersionChecker

class ToolchainPanelClosure4(private val panel: ToolchainPanel): VersionChecker<String>(true, "Toolset version checker"){
  override fun getSelectedItem(): String? = panel.selectedToolSetPath

  override fun readAndCheckVersion(selectedToolSet: CPPToolSet, selectedItem: String?): CheckedVersion? {
    val version = selectedToolSet.readVersion()
    return CheckedVersion(
      "Toolset",
      version,
      warning = version?.let { selectedToolSet.checkVersion(it) },
    )
  }
}
