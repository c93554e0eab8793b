/*
 * Coroutine body that has the panel run the CMake tools checker once the panel is initialized, and
 * then ends itself.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import kotlinx.coroutines.CoroutineScope

import java.util.concurrent.CancellationException

internal class ToolchainPanelClosure11x1(private val panel: ToolchainPanel,
                                private val cmakeToolsChecker: CMakeToolsStateChecker) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.runCheckerWhenInitialized(cmakeToolsChecker)
    // Ends the coroutine by cancellation once the checker has run
    throw CancellationException()
  }
}
