package com.jetbrains.rdclient.diagnostics

import com.jetbrains.rd.tracing.SyncEventsLogger
import com.jetbrains.rd.tracing.SyncEventsLogger.RebaseSessionType
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Accumulates conflict statistics for a single rebase session.
 *
 * Tracks the number of conflicts, the source request that triggered the first
 * conflict, and how many changes were restored.
 *
 * @param sessionType The type of the rebase session.
 */
internal class ConflictTracker(val sessionType: RebaseSessionType) {
    private val startTime = System.nanoTime()

    /**
     * Records a conflict event with the number of conflicts and request context.
     *
     * Also tracks the first conflict as the primary for logging purposes.
     * The primary conflict is used in the final summary report.
     *
     * @param request The request associated with the conflicts, if any
     * @param conflicts Number of conflicts detected
     */
    fun trackConflict(request: FrontendAsyncRequest?, conflicts: Int) {
        // Zero or negative counts are dropped, so they neither set the primary conflict nor get
        // logged.
        if (conflicts <= 0) return
        totalConflictsCount += conflicts
        val requestType = request?.javaClass
        val actionId = request?.actionIdOrNull()
        if (primaryConflict == null) {
            // Only the first positive conflict becomes primary; later ones add to the total but
            // never replace it.
            primaryConflict = ConflictEvent(conflicts, requestType, actionId)
        }
        SyncEventsLogger.logConflict(sessionType, conflicts, requestType, actionId)
    }

    /** Adds [count] to the cumulative number of restored changes. */
    fun trackRestoredChanges(count: Int) {
        // Not validated; a count above the conflicts total makes cancelledChanges negative.
        restoredChangesCount += count
    }

    /**
     * Reports the final summary for this conflict resolution session.
     *
     * Calculates total cancelled changes and elapsed time since construction,
     * then logs the complete rebase session event via [SyncEventsLogger].
     */
    fun reportSummary() {
        // Sessions without conflicts log nothing, even if restored changes were tracked.
        if (totalConflictsCount == 0) return
        // Monotonic nanoTime difference truncated to whole milliseconds, e.g. 2_499_000 ns gives 2
        // ms.
        val durationMs = (System.nanoTime() - startTime).nanoseconds.inWholeMilliseconds
        // Example: 5 conflicts with 3 restored gives 2 cancelled.
        val cancelledChanges = totalConflictsCount - restoredChangesCount
        SyncEventsLogger.logRebase(
            sessionType,
            totalConflictsCount,
            restoredChangesCount,
            cancelledChanges,
            primaryConflict?.requestType,
            primaryConflict?.actionId,
            durationMs)
    }

    /** The first conflict recorded in this session. */
    var primaryConflict: ConflictEvent? = null
    private var restoredChangesCount = 0
    private var totalConflictsCount = 0

    /** Data class representing a single conflict event. */
    data class ConflictEvent(
        val conflictsCount: Int,
        val requestType: Class<out Any>?,
        val actionId: String?
    )
}
