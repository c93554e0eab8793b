/*
 * Wraps a session body as a suspend function of a scope, launching a state watcher and an event
 * pump alongside it.
 */
package com.jetbrains.thinclient.connect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private class FlowCollectingAction(
    private val session: ClientContext,
    private val block: suspend CoroutineScope.(ClientContext) -> Unit,
    private val stateFlow: StateFlow<ConnectionSettings>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { StateWatcher(stateFlow, session) }
        scope.launch { ClientEventPump(session) }
        ConnectorCompanion.bind(ThinClientConnector.Companion, session, scope)
        // Runs last, in the caller's coroutine, after both jobs are launched and the companion is
        // bound to the same scope.
        block.invoke(scope, session)
    }
}
