/*
 * Background scan that finds installed tools and passes the results to the panel. On Windows it
 * gathers MSVC, MinGW, Cygwin and WSL locations into one ToolSetInstallations. Then, on the EDT,
 * it stores that object on the panel and refreshes every toolchain's tool-set list. On other
 * systems it only looks for gdb on PATH and passes it to each toolchain's debugger model. Every
 * write to the panel happens on the EDT.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProgressManager
import com.jetbrains.cidr.FileName
import com.jetbrains.cidr.toolchains.OSType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CPPToolchainsPanelLoadToolSetInstallationsClosure1x1(
  private val panel: CPPToolchainsPanel
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Optional delay in milliseconds from the system property clion.emulate.slow.toolchains; if
    // the property is absent, there is no delay.
    Integer.getInteger("clion.emulate.slow.toolchains")?.let { delay(it.toLong()) }
    if (CPPToolchainsPanel.osType === OSType.WIN) {
      val installations = ToolSetInstallations()
      MSVC.processVisualStudioInstallations { location, _ ->
        installations.msvc.add(location)
        // Each callback checks for cancellation and returns true to continue the enumeration.
        ProgressManager.checkCanceled()
        true
      }
      MinGW.processMinGWInstallations { location, _ ->
        installations.mingw.add(location)
        ProgressManager.checkCanceled()
        true
      }
      Cygwin.processCygwinInstallations { location, _ ->
        installations.cygwin.add(location)
        ProgressManager.checkCanceled()
        true
      }
      installations.wsl.addAll(WSL.getDistributions())
      // The installations are filled off the EDT and published in one assignment, so the panel
      // only gets the complete set.
      withContext(Dispatchers.EDT) {
        panel.myToolSetInstallations = installations
        panel.myToolchainListModel.items.forEach {
          it.updateToolSetsList(installations, CPPToolchainsPanel.UpdateKind.WHEN_NO_SELECTION)
        }
      }
    }
    else {
      val gdbName = GDB.EXECUTABLE_NAME
      val gdbFromPath = PathEnvironmentVariableUtil.findInPath(gdbName)
      // If gdb is not found on PATH, nothing on the panel is updated.
      if (gdbFromPath != null) {
        withContext(Dispatchers.EDT) {
          val systemGdb = FileName(gdbFromPath)
          panel.mySystemGdbFromPath = systemGdb
          panel.myToolchainListModel.items.forEach {
            it.updateDebuggerModelSystemGdbFromPath(systemGdb)
          }
        }
      }
    }
    // Thrown in both branches, so the coroutine always completes as cancelled.
    throw CancellationException()
  }
}
