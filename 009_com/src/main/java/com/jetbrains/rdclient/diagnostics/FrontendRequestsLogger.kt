/*
 * Listens to frontend async requests and logs timings through SyncEventsLogger: queue time when a
 * batch is sent, and total time plus response kind on completion, both measured from each
 * request's submission timestamp.
 */
package com.jetbrains.rdclient.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.tracing.SyncEventsLogger
import com.jetbrains.rd.tracing.SyncEventsLogger.ResponseType
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestListener
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class FrontendRequestsLogger : FrontendAsyncRequestListener {
  /**
   * Nothing is logged at submission; this listener does not set submissionTime.
   */
  override fun requestSubmitted(session: ClientAppSession, request: FrontendAsyncRequest) {
  }

  override fun requestsSent(session: ClientAppSession, requests: List<FrontendAsyncRequest>) {
    for (request in requests) {
      // Requests without a submission time are skipped, so they produce no queue-duration event.
      request.submissionTime?.let {
        SyncEventsLogger.logRequestInQueueDuration(request.javaClass, it.tillNow().inWholeMilliseconds, request.actionIdOrNull())
      }
    }
  }

  override fun requestCompleted(
    session: ClientAppSession,
    request: FrontendAsyncRequest,
    response: RdResponse,
  ) {
    // This span runs from submission to completion, so it includes the queue time logged in
    // requestsSent.
    request.submissionTime?.let {
      SyncEventsLogger.logRequestCompleted(request.javaClass, response.toResponseType(), it.tillNow().inWholeMilliseconds,
                                           request.actionIdOrNull())
    }
  }

  private fun RdResponse.toResponseType(): ResponseType {
    // Any response type other than the three listed maps to UNKNOWN.
    return when (this) {
      is RdSuccessResponse -> ResponseType.SUCCESS
      is RdRetryResponse -> ResponseType.RETRY
      is RdFailureResponse -> ResponseType.FAILURE
      else -> ResponseType.UNKNOWN
    }
  }

  /**
   * The receiver is a System.nanoTime reading; submitted at 1_000_000 and now 6_000_000 gives 5
   * ms.
   */
  private fun Long.tillNow(): Duration {
    return (System.nanoTime() - this).toDuration(DurationUnit.NANOSECONDS)
  }
}
