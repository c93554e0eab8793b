package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/** Decides whether a queued action may still run: the state it was made in has not changed since. */
object FrontendActionTimestampValidator {
  private val LOG = logger<FrontendActionTimestampValidator>()

  /**
   * True when each part of [expected] is found unchanged in [actual]. Fragile parts are kept from the first capture
   * (see [ActionTimestampModelProvider.preserveFragileTimestamps]) and so are not compared.
   */
  fun validateActualTimestampSetModel(actionId: String, expected: ActionTimestampSetModel, actual: ActionTimestampSetModel): Boolean {
    val changed = expected.timestamps.filterNot { it.isFragile }.filterNot { it in actual.timestamps }
    if (changed.isNotEmpty() && LOG.isDebugEnabled) LOG.debug("Context of `$actionId` changed: $changed")
    return changed.isEmpty()
  }
}
