/*
 * Coroutine body that turns its slot index into a connection code, shows the matching dialog with
 * the text, and frees that slot once the dialog finishes.
 */
package com.intellij.cwm.frontend.session

import kotlinx.coroutines.CoroutineScope

internal class StateUpdateLambda(
  private val handler: ConnectionStateHandler,
  private val index: Int,
  private val text: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val connectionCode = ConnectionStateHandler.toConnectionCode(handler, index)
    val message = text
    ConnectionStateHandler.showConnectionDialogFor(handler, connectionCode, message) { ConnectionStateHandler.releaseSlot(handler, index) }
  }
}
