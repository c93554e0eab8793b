package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.intellij.util.messages.Topic
import org.jetbrains.annotations.ApiStatus

/**
 * The API is intended for [com.jetbrains.codeWithMe.threading.CwmExecutor] which works *behind*
 * the [com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor] and executes async code *before* it reaches
 * the [com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor].
 *
 * Need to intercept something like:
 * ```
 * editor.caretModel.runForEachCaret(doc) {
 *   // caret movement
 * }
 * ```
 * which schedules async processing in FrontendSynchronizerActivity when the caret moves.
 *
 * Nearly a hack to be compatible with legacy async editor API.
 */
interface FrontendSpeculativeRequestRecordingListener {
  fun recordingStarted(session: ClientAppSession)

  fun recordingFinished(session: ClientAppSession)

  companion object {
    // Application-level topic: subscribers cannot be registered at project level.
    @Topic.AppLevel
    @ApiStatus.Internal
    val TOPIC: Topic<FrontendSpeculativeRequestRecordingListener> =
      Topic(FrontendSpeculativeRequestRecordingListener::class.java)

    // The listener is published on the application message bus, so every subscriber is told of
    // each recording for the given session.
    fun <T> withListener(session: ClientAppSession, action: () -> T) {
      // The result of action is not returned to the caller, so T only types the lambda.
      application.messageBus.syncPublisher(TOPIC).withListener(
        session,
        action)
    }
  }
}

/**
 * Tells the listener that recording starts, runs action, and tells it that recording has finished,
 * also when action throws.
 */
fun <T> FrontendSpeculativeRequestRecordingListener.withListener(session: ClientAppSession, action: () -> T): T {
  recordingStarted(session)
  try {
    return action()
  }
  finally {
    recordingFinished(session)
  }
}
