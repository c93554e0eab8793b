package com.intellij.cwm.frontend.session

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData.Reason

/**
 * The branch of [GuestTerminationHandler.runAfterTermination] for each termination reason, by its ordinal.
 */
internal object TerminationReasonMap {
  @JvmField
  val mapping: IntArray = IntArray(Reason.entries.size).also {
    it[Reason.FREE_SESSION_ENDED.ordinal] = 1
    it[Reason.KICKED_BY_HOST.ordinal] = 2
    it[Reason.SESSION_ENDED_BY_HOST.ordinal] = 3
    it[Reason.HOST_EXIT.ordinal] = 4
    it[Reason.UNEXPECTED_ERROR.ordinal] = 5
    it[Reason.UNKNOWN.ordinal] = 6
  }
}
