/*
 * Routes patch items and item versions to per-type handlers found through an extension point, and
 * reorders pending frontend requests around an incoming backend patch. A version selects its
 * handler by its version class, and an item by its item class, through one cache that every method
 * shares. Each handler call is wrapped so that an exception is logged rather than thrown, so a
 * failing handler does not stop the rest of a batch.
 */
package com.jetbrains.rdclient.patches

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.platform.util.TwoKeyedExtensionCache
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

private val logger = logger<FrontendRdPatchHandlerRegistry>()

@Service
class FrontendRdPatchHandlerRegistry {
  companion object {
    fun getInstance(): FrontendRdPatchHandlerRegistry = service()
  }

  // Key1 is the version class and key2 is the item class. The unchecked casts below assume each
  // handler accepts both of the types it is registered under.
  private val itemHandlersCache =
    TwoKeyedExtensionCache<RdPatchItemVersion, RdPatchItem, FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>>(FrontendRdPatchItemHandler.EP)

  // A version whose handler failed is not treated as invalid.
  fun validate(versions: List<RdPatchItemVersion>, context: FrontendRdPatchHandlerContext): Boolean =
    versions.all { version ->
      runCatching {
        @Suppress("UNCHECKED_CAST")
        val handler = itemHandlersCache.getByKey1(version.javaClass) as FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>
        handler.validate(version, context)
      }.getOrLogException(logger) ?: true
    }

  fun update(versions: List<RdPatchItemVersion>, context: FrontendRdPatchHandlerContext) {
    for (version in versions) {
      runCatching {
        @Suppress("UNCHECKED_CAST")
        val handler = itemHandlersCache.getByKey1(version.javaClass) as FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>
        handler.update(version, context)
      }.getOrLogException(logger)
    }
  }

  // Returns null when the handler returns null, and also when the lookup or the handler throws.
  fun getActualVersion(version: RdPatchItemVersion, session: ClientAppSession): RdPatchItemVersion? =
    runCatching {
      @Suppress("UNCHECKED_CAST")
      val handler = itemHandlersCache.getByKey1(version.javaClass) as FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>
      handler.getActualVersion(version, session)
    }.getOrLogException(logger)

  fun apply(items: List<RdPatchItem>, context: FrontendRdPatchHandlerContext) {
    // The rebase session sees the whole list once, before any item is applied.
    context.rebaseSession.beforeApply(items)
    for (item in items) {
      runCatching {
        @Suppress("UNCHECKED_CAST")
        val handler = itemHandlersCache.getByKey2(item.javaClass) as FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>
        handler.apply(item, context)
      }.getOrLogException(logger)
    }
  }

  fun updatePendingRequestsVersions(
    request: FrontendAsyncRequestWithImmediateResult,
    backendPatch: RdPatch,
    pendingRequests: Iterable<FrontendAsyncRequest>,
  ) {
    // The assertion runs only when JVM assertions are enabled, but first() throws on an empty
    // iterable either way.
    assert(pendingRequests.first() === request) { "first request must be $request" }
    val conflictingRequests = pendingRequests.filterIsInstance<FrontendAsyncRequestWithImmediateResult>()
      .filter { it.conflictWith(backendPatch) }
      .toList()

    // Undo conflicting requests in reverse order, apply the backend patch, then redo the others.
    conflictingRequests.reversed()
      .forEach { it.softUndo() }

    // Example: for pending [R, A, B] where R and B conflict, this undoes B then R, performs R with
    // the backend patch, then redoes only B.
    request.softPerform(backendPatch)

    conflictingRequests
      .filter { it !== request }
      .forEach { it.softRedo() }
  }
}
