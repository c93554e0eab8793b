/*
 * Holds a global enable flag and an extension that collects an ObservableProperty's flow of
 * checkpoints, turning each one into a state on a ConnectionStateTracker through
 * StateTransitionEmitter.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.property.Checkpoint
import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import org.jetbrains.annotations.ApiStatus

object ConnectionStateFlows {
  /**
   * Recomputed from isEnabled on every read, so it never goes out of sync.
   */
  val isDisabled: Boolean
    get() = !isEnabled

  var isEnabled: Boolean = false

  init {
    if (isEnabled) {
      isEnabled = true
    }
  }

  @ApiStatus.Internal
  suspend fun ObservableProperty.collectConnectionStates(
    clientConnectionState: ConnectionStateTracker,
  ) {
    asFlow().collect(StateTransitionEmitter(clientConnectionState))
  }
}
