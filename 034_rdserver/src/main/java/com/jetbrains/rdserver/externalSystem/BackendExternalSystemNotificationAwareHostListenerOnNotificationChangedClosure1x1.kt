/*
 * Runs as a coroutine body that sends the captured visibility value to the host, then puts the
 * listener's flag back to its earlier value unless an action timestamp marker is present.
 */
package com.jetbrains.rdserver.externalSystem

import com.jetbrains.rdserver.actions.ActionTimestamp
import kotlinx.coroutines.CoroutineScope

// Coroutine body that forwards a notification visibility change to the host
internal class BackendExternalSystemNotificationAwareHostListenerOnNotificationChangedClosure1x1(
    private val host: BackendExternalSystemNotificationAwareHost,
    isVisible: Boolean
) : suspend (CoroutineScope) -> Unit {
    private val isVisible: Boolean = isVisible

    override suspend fun invoke(scope: CoroutineScope) {
        val wasLoggedExternal = BackendExternalSystemNotificationAwareHost.Listener.getFlag()
        host.sendChange(isVisible)
        // A non-null marker skips the restore, so the flag stays as it is after the send.
        if (ActionTimestamp.getMarker() != null) return
        BackendExternalSystemNotificationAwareHost.Listener.setFlag(wasLoggedExternal)
    }
}
