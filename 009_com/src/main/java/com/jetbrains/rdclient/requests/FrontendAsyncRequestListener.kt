package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.RdResponse

/**
 * Represents a listener for the async requests states
 */
interface FrontendAsyncRequestListener {
  /**
   * Notifies a new [request] submission.
   */
  fun requestSubmitted(session: ClientAppSession, request: FrontendAsyncRequest)

  /**
   * Notifies listener about a groups of [requests] submission.
   */
  fun requestsSent(session: ClientAppSession, requests: List<FrontendAsyncRequest>) {
  }

  /**
   * Notifies listeners when [request] gets a [response]
   */
  fun requestCompleted(session: ClientAppSession, request: FrontendAsyncRequest, response: RdResponse)

  /**
   * Notifies listeners about a responses executed
   */
  fun responsesExecuted(session: ClientAppSession, responses: List<RdResponse>) {
  }

  /**
   * Optional notification about a throwable within the session. The default body is empty, like
   * the other optional callbacks.
   */
  fun problemOccurred(session: ClientAppSession, throwable: Throwable) {
  }

  /**
   * Application-level topic. Direction NONE keeps messages off parent and child buses, and true
   * requests immediate delivery.
   */
  companion object {
    /**
     * Topic to subscribe on any states
     */
    @Topic.AppLevel
    val TOPIC = Topic(FrontendAsyncRequestListener::class.java, Topic.BroadcastDirection.NONE, true)
  }
}
