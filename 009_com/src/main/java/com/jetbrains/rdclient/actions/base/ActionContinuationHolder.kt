package com.jetbrains.rdclient.actions.base

/**
 * Receives the continuation of an action that a synchronous block hands to the backend, so that the caller can await
 * it after the block.
 */
class ActionContinuationHolder {
  var continuation: ActionContinuation? = null

  @JvmName("putContinuation")
  fun setContinuation(value: ActionContinuation?) {
    continuation = value
  }
}
