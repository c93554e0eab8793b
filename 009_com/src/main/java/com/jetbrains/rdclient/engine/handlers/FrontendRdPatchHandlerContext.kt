/*
 * Holds the per-patch state passed to frontend patch item handlers: the client session, the patch,
 * an optional originating request, the operation type and a rebase session that defaults to an
 * empty one. launch runs deferred handler work on a coroutine scope obtained as a session service.
 * getExtension and getAllExpected pick entries out of the patch by runtime type.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.PatchItemOperationType

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrontendRdPatchHandlerContext(
  val session: ClientAppSession,
  val patch: RdPatch,
  val request: FrontendAsyncRequest?,
  val operation: PatchItemOperationType,
  val rebaseSession: FrontendRebaseSession = FrontendRebaseSession.createEmpty(),
) {
  /**
   * Session-level service whose single scope is shared by every launch call on this session.
   */
  class ScopeHolder(val coroutineScope: CoroutineScope)

  /**
   * Note: This coroutine is launched in the [Dispatchers.EDT] dispatcher.
   */
  fun launch(
    context: CoroutineContext = EmptyCoroutineContext,
    coroutineStart: CoroutineStart = CoroutineStart.DEFAULT,
    function: suspend CoroutineScope.() -> Unit
  ) {
    val scopeHolder: ScopeHolder = session.service()
    /**
     * The current ClientId is captured when launch is called and placed in the context. A
     * caller-supplied context is added last, so it wins over the EDT dispatcher if it carries its
     * own.
     */
    scopeHolder.coroutineScope.launch(ClientId.current.asContextElement() + Dispatchers.EDT + context, coroutineStart, function)
  }

  inline fun <reified T, K> getExtension(mapper: (T) -> K): K? {
    // Returns the mapping of the first extension that is a T, ignoring later matches; reified T is
    // what makes the is check possible.
    patch.extensions.forEach { if (it is T) return mapper(it) }
    return null
  }

  inline fun <reified T : RdPatchItemVersion, K> getAllExpected(mapper: (T) -> K): List<K> {
    // Keeps the patch's order and returns an empty list when no expected version is a T.
    return patch.expectedItemVersions.mapNotNull { if (it is T) mapper(it) else null }
  }
}
