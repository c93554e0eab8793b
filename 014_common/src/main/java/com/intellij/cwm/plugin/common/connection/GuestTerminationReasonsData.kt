package com.intellij.cwm.plugin.common.connection

/**
 * Why the host ended a guest's session, with the host's own words for it when it gave any.
 */
data class GuestTerminationReasonsData(val reason: Reason, val message: String? = null) {
  enum class Reason {
    FREE_SESSION_ENDED,
    KICKED_BY_HOST,
    SESSION_ENDED_BY_HOST,
    HOST_EXIT,
    UNEXPECTED_ERROR,
    UNKNOWN,
  }
}
