/*
 * Turns a flow of termination-reasons values into a flow of GuestTerminationHandler objects. Each
 * collect call collects the source anew and wraps the values one by one, in order.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TerminationReasonFlow<out T : GuestTerminationReasonsData>(private val source: Flow<T>) : Flow<GuestTerminationHandler> {
  override suspend fun collect(collector: FlowCollector<GuestTerminationHandler>) {
    source.collect(TerminationReasonCollector(collector))
  }
}
