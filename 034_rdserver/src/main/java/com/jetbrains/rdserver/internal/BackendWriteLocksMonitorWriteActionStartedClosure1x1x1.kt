/*
 * Queued update that reports the collected write-lock holders to the client: it reads the
 * listener's holder map and sequence, fires them over the session's protocol model, then empties
 * both so the next report starts fresh.
 */
package com.jetbrains.rdserver.internal

import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.WriteLockInfo
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.getProtocolModel

class BackendWriteLocksMonitorWriteActionStartedClosure1x1x1 internal constructor(
    private val monitor: BackendWriteLocksMonitor,
    private val listener: BackendWriteLocksMonitorClosure1x1,
) : Update(messageText) {

    companion object {
        private val messageText = ""
    }

    override fun run() {
        // The lifetime check is skipped when flow markers are set
        if (BackendWriteLocksMonitorClosure1x1.flowMarkers() == null) {
            if (monitor.serviceLifetime.isNotAlive) {
                return
            }
        }
        // toList copies the unique holders before the clear below, so the fired info keeps them.
        monitor.session.getProtocolModel().writeLockAcquired.fire(
            WriteLockInfo(
                listener.uniqueHoldersMap.values.toList(),
                listener.holdersSequence
            )
        )

        listener.uniqueHoldersMap.clear()
        listener.holdersSequence.clear()
    }
}
