/*
 * Decides the user-facing text and the final connection state for a guest whose session has ended.
 * Both methods first read the shared bundle array from QuicConnector; when it is null, getMessage
 * falls back to a bundle lookup and runAfterTermination does nothing. Otherwise the reason carried
 * in reasonsData picks one of five connection codes, wrapped in a Terminated state and published
 * to ConnectionStateHolder.STATE.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import com.jetbrains.thinclient.connection.termination.TerminationHandler

class GuestTerminationHandler internal constructor(
  internal val reasonsData: GuestTerminationReasonsData,
) : TerminationHandler {
  override fun getMessage(): String {
    val bundles = QuicConnector.getBundles()
    val message = if (bundles != null) {
      // The reason's own text wins; the bundle lookup by messageKey is used only when
      // reasonsData.message is null.
      reasonsData.message ?: CodeWithMeFrontendBundle.message(messageKey)
    }
    else CodeWithMeFrontendBundle.message(messageKey)
    return message
  }

  override suspend fun runAfterTermination() {
    val bundles = QuicConnector.getBundles()
    val reason = reasonsData.reason
    if (bundles == null) {
      return
    }
    else {
      // The reason's ordinal indexes TerminationReasonMap.mapping. For example, a mapped value of
      // 2 publishes KICKED_BY_HOST with no message, while 3 through 6 also attach getMessage().
      // Any other value throws.
      when (TerminationReasonMap.mapping[reason.ordinal]) {
        1 -> ConnectionStateHolder.STATE.update(ConnectionStateKind.Terminated(ConnectionCode.FREE_SESSION_ENDED.id()))
        2 ->
          ConnectionStateHolder.STATE.update(ConnectionStateKind.Terminated(ConnectionCode.KICKED_BY_HOST.id()))
        3 -> ConnectionStateHolder.STATE.update(ConnectionStateKind.Terminated(ConnectionCode.HOST_SESSION_ENDED.id(), getMessage()))
        4 -> ConnectionStateHolder.STATE.update(ConnectionStateKind.Terminated(ConnectionCode.HOST_EXIT.id(), getMessage()))
        5, 6 -> {
          ConnectionStateHolder.STATE.update(ConnectionStateKind.Terminated(ConnectionCode.UNEXPECTED_ERROR.id(), getMessage()))
        }
        else -> throw NoWhenBranchMatchedException()
      }
    }
  }

  companion object {
    /**
     * Computed once, when the companion object is first initialized, and reused by every
     * getMessage call.
     */
    private val messageKey: String = decode("", 28)

    // XORs every character with the seed and a repeating seven-value key
    private fun decode(encoded: String, seed: Int): String {
      val key = intArrayOf(60, 23, 102, 68, 21, 60, 33)
      val chars = encoded.toCharArray()
      // The key index wraps with i % 7, so characters seven positions apart share the same mask.
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (seed xor key[i % 7])).toChar()
      }
      // intern returns the pooled canonical instance for equal content.
      return String(chars).intern()
    }
  }
}
