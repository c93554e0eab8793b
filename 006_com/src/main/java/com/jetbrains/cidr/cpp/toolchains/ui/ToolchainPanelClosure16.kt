/*
 * Reads and checks the version of the debugger chosen in the panel. The selected item bundles the
 * debugger, a Docker image architecture supplier and whether a Docker SSH server is selected. Both
 * LLDB kinds are read from an LLDB driver configuration. Every other kind goes through GDB, found
 * via the panel's toolchain settings or, for bundled GDB with possible Docker Rosetta integration,
 * via a native toolchain for the current OS. The warning depends on the GDB kind and the
 * executable name.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.isToolSetGdb

import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.toolchains.CheckedVersion
import com.jetbrains.cidr.cpp.toolchains.CudaGDB
import com.jetbrains.cidr.cpp.toolchains.GDB
import com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain
import com.jetbrains.cidr.cpp.toolchains.VersionChecker
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.cidr.toolchains.OSType

import java.util.function.Supplier

class ToolchainPanelClosure16(private val panel: ToolchainPanel) :
  VersionChecker<Triple<CPPDebugger?, Supplier<String?>?, Boolean>>(
    requireNonEmpty = false,
    name = "debugger version checker"){
  override fun getSelectedItem(): Triple<CPPDebugger?, Supplier<String?>?, Boolean> {
    return Triple(panel.selectedDebugger?.validOrNull,
                  panel.myDockerSettingsComponent?.imageArchSupplier,
                  panel.myDockerSettingsComponent?.isSshServerSelected ?: false)

  }

  override fun readAndCheckVersion(selectedToolSet: CPPToolSet,
                                   selectedItem: Triple<CPPDebugger?, Supplier<String?>?, Boolean>?): CheckedVersion? {
    // The selected item must be non-null here, since the double-bang throws otherwise. A null
    // debugger yields no result at all.
    val (debugger, architectureSupplier, isDockerSsh) = selectedItem!!
    val architecture = architectureSupplier?.get()
    if (debugger == null){
      return null
    }
    val template = CPPToolchainsPanel.createTemplateToolchain()
    // The template toolchain receives the panel's current settings, so the GDB found through this
    // environment matches what the panel shows.
    panel.apply(template)
    val environment = CPPEnvironment(template)
    if (debugger.kind == CPPDebugger.Kind.BUNDLED_LLDB) {
      return CheckedVersion(
        "Debugger",
        LLDBDriverConfiguration().readToolVersion(),
        isBundled = true,
      )
    }
    if (debugger.kind == CPPDebugger.Kind.CUSTOM_LLDB) {
      val lldbConfiguration = LLDBDriverConfiguration().also {
        it.customLLDBPath = debugger.customPath
      }
      return CheckedVersion(
        "Debugger",
        lldbConfiguration.readToolVersion(),
        isBundled = false
      )
    }

    // With possible Docker Rosetta integration, bundled GDB is taken from a native toolchain for
    // the current OS rather than from the panel's toolchain.
    val mightHaveDockerRosetta = panel.canHaveDockerRosettaIntegration(isDockerSsh)
    val gdb = when {
      mightHaveDockerRosetta && debugger.kind == CPPDebugger.Kind.BUNDLED_GDB -> {
        val currentOS = OSType.getCurrent()
        val trivialNativeToolchain = TrivialNativeToolchain.forDebugger(debugger, currentOS)
        CPPEnvironment(trivialNativeToolchain).gdb
      }
      else -> environment.gdb
    }

    if (gdb is CudaGDB) {
      val result = gdb.readCudaVersion()
      return CheckedVersion("Debugger", result, result?.let { CudaGDB.checkVersion(it) })
    }

    // A missing GDB or an unread version yields a result with a null version and no warning.
    val gdbVersion = gdb?.readToolVersion() ?: return CheckedVersion("Debugger", null as String?)


    val dockerWarning =
      panel.dockerDebuggerWarning(debugger.kind, architecture, mightHaveDockerRosetta)
    return if (debugger.kind == CPPDebugger.Kind.BUNDLED_GDB) {
      CheckedVersion("Debugger", gdbVersion, dockerWarning, isBundled = true)
    } else {

      // A name containing gdb takes the GDB version warning, or the Docker warning when that is
      // null. A name containing lldb points to the custom LLDB option, and anything else is
      // flagged as not GDB. For example, lldb-server contains no gdb, so the custom LLDB message
      // applies.
      val warning = when {
        gdb.executable.name.contains("gdb") -> gdbVersion.let { GDB.checkVersion(it) } ?: dockerWarning
        gdb.executable.name.contains("lldb") ->
          ToolchainsBundle.message("settings.select.use.custom.lldb",
                                   ToolchainsBundle.message("cpp.toolchains.custom.lldb.exe"))
        else -> ToolchainsBundle.message("settings.select.not.a.gdb.executable")
      }
      CheckedVersion("Debugger",
                     gdbVersion,
                     warning, isFromToolSet =
                       selectedToolSet.isToolSetGdb(debugger.gdbExecutable))
    }
  }
}
