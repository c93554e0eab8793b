/*
 * Suspend function that reruns the connection checker and then calls the text-change callback. It
 * does this only while the panel is not in the middle of an update.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal class ToolchainPanelAddConnectionCheckerClosure2x1(private val panel: ToolchainPanel,
                                                            private val checker: ToolchainPanelAddConnectionCheckerCheckerClosure,
                                                            private val onTextChange: () -> Unit) : suspend (CoroutineScope) -> Nothing {
  override suspend fun invoke(scope: CoroutineScope): Nothing {
    if (!panel.myUpdating) {
      panel.runCheckerWhenInitialized(checker)
      onTextChange()
    }
    // The Nothing return type forces the body to end by throwing, so cancellation is thrown
    // whether or not the checker ran.
    throw CancellationException()
  }
}
