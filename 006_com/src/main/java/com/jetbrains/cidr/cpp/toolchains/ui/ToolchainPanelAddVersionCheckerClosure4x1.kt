/*
 * Coroutine form of the version-field update: it calls addVersionCheckerDoUpdate with the checker
 * and callback, then throws cancellation, as the Nothing return type requires.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal class ToolchainPanelAddVersionCheckerClosure4x1(private val panel: ToolchainPanel, private val checker: VersionCheckerAdapter<*>, private val onTextChange: () -> Unit) : suspend (CoroutineScope) -> Nothing {
  override suspend fun invoke(scope: CoroutineScope): Nothing {
    panel.addVersionCheckerDoUpdate(checker, onTextChange)
    throw CancellationException()
  }
}
