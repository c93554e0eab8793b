package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionTimestampModel

/**
 * The state of one piece of data ([key]) that the client updated an action with, as its protocol [model]; [getData]
 * gives the backend's object for it.
 */
abstract class ActionTimestamp<T : ActionTimestampModel>(val key: ActionTimestampKey<*, T>, val model: T) {
  open fun getData(): Any? = null

  companion object {
    @Volatile private var marker: Any? = null
    @Volatile private var timestamps: Array<ActionTimestamp<*>?>? = null

    @JvmStatic fun getMarker(): Any? = marker

    @JvmStatic fun getTimestamps(): Array<ActionTimestamp<*>?>? = timestamps
  }
}
