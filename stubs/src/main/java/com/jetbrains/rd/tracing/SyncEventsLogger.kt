// Stand-in for the rd client's usage statistics of document synchronisation: each event is a debug log line.
package com.jetbrains.rd.tracing

import com.intellij.openapi.diagnostic.Logger

object SyncEventsLogger {
  enum class RebaseSessionType { RESPONSE_HANDLING, RETRY, BACKEND_CHANGE, RECOVERY, OTHER }
  enum class ResponseType { SUCCESS, RETRY, FAILURE, UNKNOWN }

  private val log = Logger.getInstance(SyncEventsLogger::class.java)

  private fun event(name: String, vararg values: Any?) = log.debug("$name ${values.joinToString()}")

  fun logRecovery(queueSize: Int, reason: Class<*>) = event("recovery", queueSize, reason.simpleName)
  fun logRequestInQueueDuration(requestType: Class<*>, durationMs: Long, actionId: String?) = event("inQueue", requestType.simpleName, durationMs, actionId)
  fun logRequestCompleted(requestType: Class<*>, responseType: ResponseType, durationMs: Long, vararg details: Any?) =
    event("completed", requestType.simpleName, responseType, durationMs, *details)
  fun logConflict(sessionType: RebaseSessionType, conflicts: Any?, requestType: Any?, actionId: Any?) = event("conflict", sessionType, conflicts, requestType, actionId)
  fun logRebase(sessionType: RebaseSessionType, totalConflicts: Any?, restoredChanges: Any?, cancelledChanges: Any?, requestType: Any?, actionId: Any?, durationMs: Any?) =
    event("rebase", sessionType, totalConflicts, restoredChanges, cancelledChanges, requestType, actionId, durationMs)
  fun logCaretChange(isInitial: Any?, offsetDelta: Any?, lineChange: Any?, columnChange: Any?, sessionType: RebaseSessionType, requestType: Any?, actionId: Any?, fileType: Any?) =
    event("caret", isInitial, offsetDelta, lineChange, columnChange, sessionType, requestType, actionId, fileType)
}
