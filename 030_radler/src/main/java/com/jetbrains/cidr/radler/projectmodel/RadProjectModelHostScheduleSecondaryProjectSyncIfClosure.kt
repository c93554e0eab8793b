/*
 * Suspending callback that schedules a secondary project sync for the stored reason only when the
 * suspending condition returns true.
 */
package com.jetbrains.cidr.radler.projectmodel

import kotlinx.coroutines.CoroutineScope

internal class RadProjectModelHostScheduleSecondaryProjectSyncIfClosure(
    private val condition: suspend () -> Boolean,
    private val host: RadProjectModelHost,
    private val reason: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A false result schedules nothing, so the reason is simply dropped.
        if (condition()) {
            host.scheduleSecondaryProjectSync(reason)
        }
    }
}
