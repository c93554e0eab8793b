/*
 * Reruns custom MSVC compiler autodetection after a 300 ms pause. It then refills the C and C++
 * compiler combo boxes from the toolchain's autodetected paths and custom path.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.CPPToolchains

import java.util.concurrent.CancellationException

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ToolchainPanelDoResetClosure(private val currentToolSetPath: String?,
                                   private val panel: ToolchainPanel,
                                   private val toolchain: CPPToolchains.Toolchain) : suspend (CoroutineScope) -> Nothing {
  override suspend fun invoke(scope: CoroutineScope): Nothing {
    // Both the delay and the detection run on Dispatchers.Default. Execution then resumes on the
    // caller's context before the combo boxes are touched.
    withContext(Dispatchers.Default) {
      delay(300.toDuration(DurationUnit.MILLISECONDS))
      CPPToolchains.autodetectCustomMSVCCompiler()
    }
    // If the selected toolset path changed while detection ran, the refill is skipped, so results
    // for an old path are not applied.
    if (currentToolSetPath == getSelectedComboBoxPathValue(panel.myToolSetPath)) {
      panel.resetCMakeToolComboBox(panel.myCMakeCCompiler, toolchain.customAutodetectedCCompilerPaths,
                                   toolchain.customCCompilerPath)
      panel.resetCMakeToolComboBox(panel.myCMakeCXXCompiler, toolchain.customAutodetectedCXXCompilerPaths,
                                   toolchain.customCXXCompilerPath)
    }
    // Reached on both branches, since the Nothing return type leaves no normal return.
    throw CancellationException()
  }
}
