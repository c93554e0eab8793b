/*
 * Checks the CMake chosen in the panel. It builds a template toolchain, copies the panel's
 * settings into it and reads the CMake version from that toolchain. Version, warning, bundled flag
 * and tool-set origin are then wrapped in a CheckedVersion.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.isToolSetCMake

import com.intellij.execution.ExecutionException
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.toolchains.CheckedVersion
import com.jetbrains.cidr.cpp.toolchains.VersionChecker

import java.io.File

class ToolchainPanelClosure10(private val panel:ToolchainPanel): VersionChecker<SelectedCMake>(true, "cmake version checker"){
  override fun getSelectedItem(): SelectedCMake? {
    return panel.selectedCMake
  }

  override fun readAndCheckVersion(selectedToolSet: CPPToolSet, selectedItem: SelectedCMake?): CheckedVersion {
    // With no CMake chosen, the result carries only the name.
    if (selectedItem == null) return CheckedVersion("CMake")
    val toolchain = CPPToolchainsPanel.createTemplateToolchain()
    panel.apply(toolchain)
    // A failed run gives a null version instead of an error, so no warning is computed.
    val version = try {
      CMakeExecutableTool.readCMakeVersion(toolchain)
    } catch (_: ExecutionException) {
      null
    }
    val warning = version?.let {
      CMakeExecutableTool.checkVersion(it)
    }

    return CheckedVersion(
      debugName = "CMake",
      version = version,
      warning = warning,
      isBundled = selectedItem.isBundled,
      isFromToolSet = selectedToolSet.isToolSetCMake(selectedItem.path?. let { File(it) })
    )
  }
}
