/*
 * Suspending callback that writes a snapshot into the host's protocol project model through the
 * companion update function and returns that call's duration.
 */
package com.jetbrains.cidr.radler.projectmodel

import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope

internal class RadProjectModelHostSyncProjectWithBackendUpdateTimeClosure(
    private val host: RadProjectModelHost,
    private val snapshot: RadProjectSnapshot,
) : suspend (CoroutineScope) -> Duration {
    // Measures how long pushing the snapshot into the protocol model takes
    override suspend fun invoke(scope: CoroutineScope): Duration {
        // A monotonic mark is used so that adjustments to the system clock do not distort the
        // measured time.
        val mark = TimeSource.Monotonic.markNow()
        RadProjectModelHost.updateProtocolProjectModel(host.radProjectModel, snapshot)
        // Only the update call lies between the mark and this reading.
        return mark.elapsedNow()
    }
}
