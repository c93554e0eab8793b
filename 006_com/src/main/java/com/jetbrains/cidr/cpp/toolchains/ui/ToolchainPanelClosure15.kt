/*
 * Coroutine body that asks the panel to detect the system LLDB.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import kotlinx.coroutines.CoroutineScope

class ToolchainPanelClosure15(private val panel: ToolchainPanel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.detectSystemLldb();
  }
}
