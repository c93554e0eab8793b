/*
 * Runs the panel's configureSvd as a suspending function of a CoroutineScope, so it can serve as a
 * coroutine body.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import kotlinx.coroutines.CoroutineScope

internal class SvdPanelNotifyStateRestoredClosure1x1(private val panel: SvdPanel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.configureSvd()
  }
}
