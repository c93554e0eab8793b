package com.jetbrains.rider.editors.inlineDoc

import kotlinx.coroutines.sync.withPermit

internal class RiderInlineDocModelAdapterCompanionMakeFlowingClosure1x1x1(
  private val adapter: RiderInlineDocModelAdapter,
) : suspend (Unit) -> Unit {

  override suspend fun invoke(value: Unit) {
    // The shared semaphore caps how many inline doc updates run at once across adapters.
    RiderInlineDocModelAdapter._limitingSemaphore.withPermit {
      adapter.updateInlineDocTaskRun() //TODO: Drop if already another one is running for the same editor
    }
  }
}
