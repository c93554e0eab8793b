/*
 * When invoked, collects the tracker's stateEvents into a StateCollector bound to that same
 * tracker.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

@Suppress("LocalValueEscapesFromInlineFunction")
internal class StateUpdateLambda(private val host: ConnectionStateTracker) {
  suspend operator fun invoke() {
    host.stateEvents.collect(StateCollector(host))
  }
}
