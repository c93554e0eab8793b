/*
 * When invoked, collects the tracker's stateFlow and feeds each kind back into its updateState via
 * KindEmitter.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

@Suppress("LocalValueEscapesFromInlineFunction")
internal class SharedFlowCollectLambda(private val host: ConnectionStateTracker) {
  suspend operator fun invoke() {
    host.stateFlow.collect(KindEmitter(host))
  }
}
