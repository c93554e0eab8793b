package com.jetbrains.rdclient.editorActions.cwm

import com.jetbrains.rdclient.actions.base.ActionContinuation
import kotlinx.coroutines.CompletableDeferred

/**
 * Continuation that completes once the given deferred is completed.
 */
internal class DeferredActionContinuation(private val deferred: CompletableDeferred<Unit>) : ActionContinuation {
  /**
   * Suspends until the deferred completes, and rethrows if it was completed exceptionally.
   */
  override suspend fun await() {
    deferred.await()
  }
}
