package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/**
 * Captures a piece of the frontend state that an action runs in, so that the backend can check that it acts on the
 * same state.
 */
interface ActionTimestampModelProvider {
  fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel?

  companion object {
    val EP_NAME: ExtensionPointName<ActionTimestampModelProvider> = ExtensionPointName.create("com.intellij.rdclient.actionTimestampModelProvider")

    /** The state of every registered provider that has one for [actionId]. */
    fun createTimestampModelSet(actionId: String, dataContext: DataContext, forUpdate: Boolean): ActionTimestampSetModel =
      ActionTimestampSetModel(EP_NAME.extensionList.mapNotNull { it.createTimestampModel(actionId, dataContext) })

    /** [set] without the parts that may change while the action runs. */
    fun filterOutTransientTimestamps(set: ActionTimestampSetModel): ActionTimestampSetModel =
      set.copy(timestamps = set.timestamps.filterNot { it.isTransient })

    /** [actual], with each fragile part replaced by the one of the same kind in [previous]. */
    fun preserveFragileTimestamps(actual: ActionTimestampSetModel, previous: ActionTimestampSetModel): ActionTimestampSetModel =
      actual.copy(timestamps = actual.timestamps.map { model ->
        if (model.isFragile) previous.timestamps.firstOrNull { it.javaClass == model.javaClass } ?: model else model
      })
  }
}
