// Stand-in for the rd protocol model of one action timestamp: the state of a piece of data an action was updated with.
package com.jetbrains.rd.ide.model

abstract class ActionTimestampModel {
  /** Whether this state may change while the action runs. */
  open val isTransient: Boolean get() = false

  /** Whether this state is kept from the first capture when the action is captured again. */
  open val isFragile: Boolean get() = false
}
