/*
 * A suspending function of a CoroutineScope that calls configureSvd on the captured panel, usable
 * as a coroutine body.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import kotlinx.coroutines.CoroutineScope

internal class SvdPanelSetupActionsActionPerformedClosure3x1(private val panel: SvdPanel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.configureSvd()
  }
}
