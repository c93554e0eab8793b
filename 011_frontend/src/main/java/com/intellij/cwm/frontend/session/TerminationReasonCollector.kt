/*
 * Wraps each incoming termination-reasons value in a GuestTerminationHandler and emits it
 * downstream, suspending until that emit returns.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData

import kotlinx.coroutines.flow.FlowCollector

class TerminationReasonCollector<T : GuestTerminationReasonsData>(
  private val downstream: FlowCollector<GuestTerminationHandler>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    downstream.emit(GuestTerminationHandler(value))
  }
}
