package com.jetbrains.rdclient.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred

/**
 * Represents a request executed asynchronously by [FrontendAsyncRequestExecutor].
 */
abstract class FrontendAsyncRequest internal constructor() {

  // Assigned by the FrontendAsyncRequestExecutor
  private var idValue: Long? = null
  /**
   * Reading id before the executor assigns it throws. toString reads idValue instead, so it still
   * works on a request that has not been queued.
   */
  var id: Long
    get() = idValue ?: error("Id is not set for $this. The request should be queued first")
    internal set(value) {
      idValue = value
    }

  // Assigned by the FrontendAsyncRequestExecutor
  var status = RequestStatus.PENDING
    set(value) {
      field = value
      // Cancelled statuses cancel the deferred and completed ones complete it. Once the deferred
      // has finished, later status changes no longer affect what await returns.
      if (value.isCancelled) {
        finishDeferred.cancel()
      }

      if (value.isCompleted) {
        finishDeferred.complete(Unit)
      }
    }

  // Assigned by the FrontendAsyncRequestExecutor right before request sending
  var submissionTime: Long? = null
    internal set

  // Client id current at request creation
  val clientId: ClientId = ClientId.current

  // Assigned by the FrontendAsyncRequestExecutor
  var retryCounter = 0

  /**
   * Indicates if the [FrontendAsyncRequest] can be batched
   */
  open fun isBatchingAllowed(): Boolean = false

  /**
   * Deferred that completes when an [FrontendAsyncRequest] is finished.
   * This way, the method [await] can be used to await when the [FrontendAsyncRequest] is finished.
   */
  private val finishDeferred = CompletableDeferred<Unit>()

  /**
   * Resumes when the status becomes completed. Throws CancellationException if the status becomes
   * cancelled first.
   */
  suspend fun await() {
    finishDeferred.await()
  }

  /**
   * Checks if the given [other] patch conflicts with the [FrontendAsyncRequest].
   *
   * @param other The patch to be checked against the request.
   */
  abstract fun conflictWith(other: RdPatch): Boolean

  /**
   * Undoes the [FrontendAsyncRequest].
   * If the [FrontendAsyncRequest] cannot be undone, its status is set to [RequestStatus.UNDOING_FAILED].
   * This function should not throw an exception.
   *
   * @param rebaseSession The backward rebase action.
   *
   */
  abstract fun undo(rebaseSession: FrontendRebaseSession)

  /**
   * Redoes the [FrontendAsyncRequest].
   * If the [FrontendAsyncRequest] cannot be redone, its status is set to [RequestStatus.REDOING_FAILED].
   * This function should not throw an exception.
   *
   * @param rebaseSession The forward rebase action.
   *
   * @return `true` if the redoing process is successful, `false` otherwise.
   */
  abstract fun redo(rebaseSession: FrontendRebaseSession): Boolean

  /**
   * Create the [RdRequest] to be sent across the wire to the backend.
   *
   * @throws Error if it cannot be created.
   */
  abstract fun createModel(): RdRequest

  /**
   * Merges [nextRequest] with this instance.
   *
   * @return Returns null if the merging failed
   */
  open fun tryMergeWith(nextRequest: FrontendAsyncRequest): FrontendAsyncRequest? = null

  /**
   * Checks that the current client id is consistent with the [clientId] captured when the request was created.
   */
  open fun assertClientId() {
    // The debug description is passed so that a consistency report identifies this request.
    clientId.assertClientIdConsistency(debugDescription())
  }

  /**
   * Returns the string that describes an actual payload of the request.
   * Useful for debugging.
   */
  protected abstract fun debugDescription(): String

  override fun toString(): String {
    return "#${this::class.java.simpleName}[$idValue]::${debugDescription()}"
  }

  /**
   * Makes [request] complete, fail or get cancelled together with this request.
   */
  internal fun alsoComplete(request: FrontendAsyncRequest) {
    // Linking a request to itself is skipped, since its own deferred would be finished again from
    // its completion handler.
    if (request === this) return         // the request is this one

    // The outcome is mirrored onto request: normal completion completes it, cancellation cancels
    // it with the same cause, and any other failure completes it exceptionally.
    this.finishDeferred.invokeOnCompletion { throwable ->
      if (throwable == null) {
        request.finishDeferred.complete(Unit)
      }
      else {
        when (throwable) {
          is CancellationException -> {
            request.finishDeferred.cancel(throwable)
          }
          else -> {
            request.finishDeferred.completeExceptionally(throwable)
          }
        }
      }
    }
  }
}
