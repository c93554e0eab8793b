package com.jetbrains.rider.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Waits for the user to stop profiling: until the stop action cancels the wait. */
internal class StartDotnetSelfProfilingActionActionPerformedClosure1x1 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    awaitCancellation()
  }
}
