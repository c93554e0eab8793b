package com.jetbrains.rdclient.requests

/**
 * Where a [FrontendAsyncRequest] stands in the executor's queue: waiting, sent and awaiting its
 * response, or done. A request undone by a rebase is reverted until it is redone, and a request
 * that could not be redone is cancelled.
 */
enum class RequestStatus {
  PENDING,
  EXECUTING,
  COMPLETED,
  REVERTED_PENDING,
  REVERTED_EXECUTING,
  CANCELLED_PENDING,
  CANCELLED_EXECUTING,
  CANCELLED_COMPLETED;

  val isPending: Boolean get() = this == PENDING
  val isExecuting: Boolean get() = this == EXECUTING
  val isCompleted: Boolean get() = this == COMPLETED || this == CANCELLED_COMPLETED
  val isReverted: Boolean get() = this == REVERTED_PENDING || this == REVERTED_EXECUTING
  val isCancelled: Boolean get() = this == CANCELLED_PENDING || this == CANCELLED_EXECUTING || this == CANCELLED_COMPLETED

  /** The status while the request is undone: a pending or executing request becomes reverted. */
  fun revert(): RequestStatus = when (this) {
    PENDING -> REVERTED_PENDING
    EXECUTING -> REVERTED_EXECUTING
    else -> error("Cannot revert a request with status $this")
  }

  /** The status once a reverted request is redone. */
  fun undoRevert(): RequestStatus = when (this) {
    REVERTED_PENDING -> PENDING
    REVERTED_EXECUTING -> EXECUTING
    else -> error("The request with status $this is not reverted")
  }

  /** The status of a request given up: one still executing waits for its response as cancelled. */
  fun cancel(): RequestStatus = when (this) {
    PENDING, REVERTED_PENDING, CANCELLED_PENDING -> CANCELLED_PENDING
    EXECUTING, REVERTED_EXECUTING, CANCELLED_EXECUTING -> CANCELLED_EXECUTING
    COMPLETED, CANCELLED_COMPLETED -> CANCELLED_COMPLETED
  }
}
