package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Deferred

/**
 * Coroutine context element that carries the deferred response of an async action group expansion,
 * so that it can be read back during an action update via [fromEvent].
 */
class AsyncActionGroupExpandResponseElement(
    val value: Deferred<AsyncActionGroupExpandResponse>,
) : AbstractCoroutineContextElement(Companion) {

  override fun toString(): String = "AsyncActionGroupExpandResponseElement"

  companion object : CoroutineContext.Key<AsyncActionGroupExpandResponseElement> {
    fun fromEvent(event: AnActionEvent): AsyncActionGroupExpandResponse? {
      // Yields null when the event's update session is not a SuspendingUpdateSession; otherwise
      // the response is fetched through the session under AsyncActionGroupExpandResponseKey.
      return (event.updateSession as? SuspendingUpdateSession)?.sharedDataSuspend(AsyncActionGroupExpandResponseKey) {
        // Null when the current coroutine context carries no element; otherwise suspends until the
        // deferred response completes.
        coroutineContext[AsyncActionGroupExpandResponseElement]?.value?.await()
      }
    }
  }
}
