package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdPatch

/**
 * A request that doesn't change patches.
 * In other words, it just sends `request` packet
 * and gracefully handles the response
 */
abstract class FrontendSimpleRequest(
  val redoable: Boolean = false,
  isBatchingAllowed: Boolean = false)
  : FrontendAsyncRequest() {
  /**
   * Returns the constructor flag, so batching is off unless a subclass opts in.
   */
  private val batchingAllowed = isBatchingAllowed

  override fun isBatchingAllowed(): Boolean = batchingAllowed

  /**
   * A simple request changes no patches, so it never conflicts with another patch.
   */
  override fun conflictWith(other: RdPatch): Boolean = false

  override fun undo(rebaseSession: FrontendRebaseSession) {
  }

  /**
   * Nothing needs to be undone; it is replayed only if the request was created as redoable.
   */
  override fun redo(rebaseSession: FrontendRebaseSession): Boolean = redoable
}
