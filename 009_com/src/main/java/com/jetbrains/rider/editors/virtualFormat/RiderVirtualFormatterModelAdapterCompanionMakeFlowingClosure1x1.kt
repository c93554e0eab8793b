package com.jetbrains.rider.editors.virtualFormat

import kotlinx.coroutines.CoroutineScope

/** Updates the virtual formatting each time the adapter's alarm fires, until the scope ends. */
internal class RiderVirtualFormatterModelAdapterCompanionMakeFlowingClosure1x1(
  private val adapter: RiderVirtualFormatterModelAdapter,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    adapter.myVirtualFormatterAlarmFlow.collect { adapter.virtualFormatterUpdate() }
  }
}
