package com.jetbrains.rdclient.editorActions.cwm

import com.jetbrains.rd.ide.model.RdTelemetryDataHolder
import com.jetbrains.rdclient.actions.base.ActionContinuation
import kotlinx.coroutines.CompletableDeferred

/** The continuation of a typed action: it ends when the backend has handled the typed character. */
internal class FrontendAsyncRawTypedHandlerExecuteBackendTypedActionClosure2(private val deferred: CompletableDeferred<Unit>) : ActionContinuation {
  override suspend fun await() {
    deferred.await()
  }
}

/** Carries the trace context of the typing pipeline to the backend's work on the request. */
internal class FrontendAsyncRawTypedHandlerExecuteBackendTypedActionRemoteContextClosure(override val telemetryData: String?) : RdTelemetryDataHolder
