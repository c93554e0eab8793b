/*
 * Gathers absolute paths of Natvis visualizer files from a Visual Studio installation when a CLion
 * LLDB debug session asks for them. An MSVC toolset is taken from the session's toolchain or, for
 * attached processes, from the configured toolchains. The files in the installation's system
 * visualizer directory come first, followed by those in the user visualizer directory if it
 * exists. Any missing precondition yields an empty list.
 */
package com.jetbrains.cidr.cpp.execution.debugger.formatters

import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionLLDBDriverConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrLocalAttachedDebugProcess
import com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisContext
import com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisFileProvider
import com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisSettings
import com.jetbrains.cidr.execution.debugger.formatters.natvis.getVisualStudioSystemVisualizersDir
import com.jetbrains.cidr.execution.debugger.formatters.natvis.getVisualStudioUserVisualizersDir

class MSVCInstallationNatvisFileProvider : NatvisFileProvider {
  override fun getNatvisPaths(context: NatvisContext): List<String> {
    // Nothing is searched unless the context is a debug process and the Natvis setting for
    // searching Visual Studio is enabled.
    if (context !is CidrDebugProcess || !NatvisSettings.getInstance().searchInVS) return emptyList()

    val debuggerConfiguration = context.runParameters.debuggerDriverConfiguration
    if (debuggerConfiguration !is CLionLLDBDriverConfiguration) return emptyList()

    // takeIf checks isMSVC before the cast, so a non-MSVC toolset gives null here rather than a
    // failed cast.
    var maybeMSVCToolset = (debuggerConfiguration.toolchain.takeIf { it.toolSet.isMSVC }?.toolSet as? MSVC)
    if (maybeMSVCToolset == null && context is CidrLocalAttachedDebugProcess) {
      // Attached processes have no own toolchain, so fall back to the default one or any MSVC toolchain
      maybeMSVCToolset = CPPToolchains.getInstance().defaultToolchain?.toolSet as? MSVC
                         ?: CPPToolchains.getInstance().toolchains.mapNotNull { it.toolSet as? MSVC }.firstOrNull()
    }
    if (maybeMSVCToolset == null) return emptyList()

    val vsRootDir = maybeMSVCToolset.home.toPath()
    // Without a system visualizer directory nothing is returned, even if a user directory exists.
    val vsVisualizersDir = getVisualStudioSystemVisualizersDir(vsRootDir) ?: return emptyList()

    // Copied into a mutable list so that user files can be appended after the system ones, keeping
    // system entries first.
    val foundNatvisFiles = NatvisFileProvider.listNatvisFilesInDirectory(vsVisualizersDir).toMutableList()
    val vsUserVisualizersDir = getVisualStudioUserVisualizersDir(vsRootDir)
    if (vsUserVisualizersDir != null) {
      foundNatvisFiles += NatvisFileProvider.listNatvisFilesInDirectory(vsUserVisualizersDir)
    }

    return foundNatvisFiles.map { it.toAbsolutePath().toString() }
  }
}
