/*
 * Turns connection state changes of a guest session into dialogs for the user and then ends the
 * application. handleConnectionState acts only on Declined and Terminated states. A Declined state
 * is rewritten into an equivalent Terminated state, with a connection code and reason text, and
 * handed to onConnectionStateChanged. A Terminated state goes to handleTerminated, which moves to
 * the EDT, maps the numeric exit code onto a ConnectionCode and shows the matching dialog with a
 * callback that exits the application. Bundle keys and the handler name come from a cached string
 * table in the companion object.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStateDeclinedReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.handler.ConnectionStateHandlerBase
import com.jetbrains.thinclient.connection.reason.DeclinedReasonMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStateHandler(scope: CoroutineScope) : ConnectionStateHandlerBase(scope) {

  /**
   * Built once at construction from the current client session's id, so a session must be current
   * when the handler is created; it prefixes the error raised for an unhandled code.
   */
  override val name: String =
    decodeString(-2010187911, 2010208911, 37900801629922L.toInt()) + ClientSessionsUtil.getCurrentSession(application).clientId.value

  override suspend fun handleConnectionState(state: ConnectionStateKind) {
    // Every other state kind falls through without effect.
    when (state) {
      is ConnectionStateKind.Declined -> onConnectionStateChanged(toTerminatedState(state))
      is ConnectionStateKind.Terminated -> handleTerminated(state.exitCode, state.message)
      else -> {}
    }
  }

  override suspend fun handleTerminated(exitCode: Int, message: String?) {
    // The dialogs must run on the EDT, and the any() modality lets them appear even while another
    // modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // handleExitCode is passed as onClose, so the exit happens only where a branch below invokes
      // the callback.
      showConnectionDialog(toConnectionCode(exitCode), message) { handleExitCode(exitCode) }
    }
  }

  private fun showConnectionDialog(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    // Callers must already be on the EDT; handleTerminated ensures this, while the companion entry
    // point leaves it to its caller.
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // These two codes show nothing and never call onClose, so no exit is triggered from here.
      ConnectionCode.CONNECTION_DECLINED -> {}
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> {}
      // The callback runs at once, without any dialog.
      ConnectionCode.NORMAL_EXIT, ConnectionCode.CLOSED_BY_GUEST -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // This branch shows a blocking error dialog but does not pass onClose on.
      ConnectionCode.GUEST_LEFT -> {
         Messages.showErrorDialog(
                 PlatformFrontendSplitBundle.message(decodeString(-887559967, 887579632, 12821364949368L.toInt())),
                 PlatformFrontendSplitBundle.message(decodeString(-887559962, -887569439, 12821364949368L.toInt())),
         )
      }
      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // A null message fails requireNotNull with an IllegalArgumentException before any dialog is
      // shown.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(-887559961, -887555883, 12821364949368L.toInt()) }, onClose)
      ConnectionCode.INVALID_SESSION -> GuestNotifications.showCwmConnectionDeclinedDialog(message = message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message = message, onClose = onClose)
      ConnectionCode.HOST_EXITING -> GuestNotifications.showCwmHostExitingDialog(message = message, onClose = onClose)
      // Without a message, a default text from the common bundle is shown.
      ConnectionCode.PROTOCOL_VERSION_MISMATCH, ConnectionCode.OTHER_ERROR -> GuestNotifications.showCwmErrorDialog(
        message = message ?: CodeWithMeCommonBundle.message(decodeString(-887559964, -887566440, 12821364949368L.toInt())),
        onClose = onClose,
      )
      else -> error(name + decodeString(-887559963, 887564252, 12821364949368L.toInt()) + connectionCode)
    }
  }

  // The connection code that an exit code stands for; an unknown one counts as another error
  private fun toConnectionCode(exitCode: Int): ConnectionCode =
    ConnectionCode.entries.firstOrNull { it.exitCode == exitCode } ?: ConnectionCode.OTHER_ERROR

  // Once the user has read why the connection ended, the guest ends
  private fun handleExitCode(exitCode: Int) {
    // The arguments are fixed, so the outcome is the same for every exit code.
    application.exit(true, true, false)
  }

  /**
   * Maps each known declined reason onto a connection code and takes the reason's message text as
   * the new state's message; an unknown reason raises an IllegalStateException.
   */
  private fun toTerminatedState(state: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val (newExitCodeState, declinedReason) = when (state.reason) {
      ConnectionStateDeclinedReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclinedReasonMessage(ConnectionStateDeclinedReason.UserDeclined).text
      ConnectionStateDeclinedReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to DeclinedReasonMessage(ConnectionStateDeclinedReason.GuestLimitReached).text
      ConnectionStateDeclinedReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
          DeclinedReasonMessage(ConnectionStateDeclinedReason.OtherControllerLaunched).text
      else -> error(decodeString(-1920419182, -1920424840, 13909024510720L.toInt()) + state.reason)
    }
    // Only the code's numeric exitCode survives; handleTerminated maps it back through
    // toConnectionCode, where the first entry with a matching exitCode wins.
    return ConnectionStateKind.Terminated(newExitCodeState.exitCode, declinedReason)
  }

  /**
   * Internal entry points that reach the private members of a given handler, plus the string table
   * that decodeString reads.
   */
  companion object {
    internal fun toConnectionCode(handler: ConnectionStateHandler, exitCode: Int): ConnectionCode = handler.toConnectionCode(exitCode)

    internal fun showConnectionDialogFor(handler: ConnectionStateHandler, code: ConnectionCode, message: String?, onClose: () -> Unit) =
      handler.showConnectionDialog(code, message, onClose)

    /**
     * This only forwards to handleExitCode and so exits the application.
     */
    internal fun releaseSlot(handler: ConnectionStateHandler, exitCode: Int) = handler.handleExitCode(exitCode)

    // Decodes an entry of the string table and caches the result.
    private fun decodeString(idKey: Int, cipherKey: Int, salt: Int): String {
      // The slot is the low 16 bits of the mixed keys and must fall below the table size of 9, or
      // the array access throws.
      val slot = (idKey xor 43418 xor salt) and 65535
      // Each slot is decoded at most once; later calls return the cached string.
      if (encryptedStrings[slot] == null) {
        val charArray = array[slot]!!.toCharArray()
        val first = charArray[0]
        // The low byte of the first character selects a shift from SHIFTS; a byte past the table's
        // end falls back to 213.
        val shift = if (first.code and 255 < SHIFTS.size) SHIFTS[first.code and 255] else 213
        var evenKey = ((cipherKey xor salt) and 255) - shift
        // The subtraction can go negative, so 256 is added to keep the key in 0..255; a low byte
        // of 10 with shift 152 gives -142, which becomes 114.
        if (evenKey < 0) evenKey += 256
        var oddKey = (cipherKey xor salt and 65535).ushr(8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys, each updated after every character it decodes.
        for (pos in charArray.indices) {
          val current = charArray[pos]
          if (pos % 2 == 0) {
            charArray[pos] = (current.code xor evenKey).toChar()
            // The key is rotated right by 3 within one byte and then mixed with the decoded
            // character, so each output depends on all earlier ones of the same parity; rotating
            // 114 gives 78 before the xor.
            evenKey = ((evenKey.ushr(3) or (evenKey shl 5)) xor charArray[pos].code) and 255
          } else {
            charArray[pos] = (current.code xor oddKey).toChar()
            oddKey = ((oddKey.ushr(3) or (oddKey shl 5)) xor charArray[pos].code) and 255
          }
        }
        // Interning lets equal results share one instance.
        encryptedStrings[slot] = String(charArray).intern()
      }
      return encryptedStrings[slot]!!
    }

    private val SHIFTS = intArrayOf(152, 114, 13, 11, 54, 76, 215, 89, 236, 21, 146, 129, 51, 43, 120, 237, 193, 8, 0, 143, 22, 189, 211, 123, 250, 88, 242, 144, 9, 148, 15, 49, 172, 37, 5, 200, 100, 60, 32, 130, 196, 218, 113, 71, 160, 179, 12, 106, 68, 47, 58, 97, 98, 132, 182, 70, 173, 249, 131, 155, 66, 55, 126, 198, 139, 42, 240, 82, 39, 190, 102, 142, 167, 216, 20, 61, 7, 14, 23, 221, 149, 29, 241, 201, 226, 115, 164, 197, 41, 208, 255, 112, 103, 244, 238, 147, 154, 1, 35, 235, 214, 205, 81, 128, 94, 150, 195, 46, 209, 79, 26, 110, 4, 65, 151, 53, 187, 67, 136, 210, 191, 145, 56, 78, 199, 228, 243, 104, 38, 183, 108, 63, 95, 121, 24, 223, 17, 107, 163, 230, 206, 220, 62, 10, 245, 177, 25, 253, 157, 135, 162, 134, 137, 219, 168, 109, 117, 141, 118, 222, 36, 233, 2, 166, 252, 194, 119, 231, 99, 174, 44, 229, 77, 50, 184, 212, 48, 127, 19, 83, 122, 232, 185, 140, 227, 234, 246, 86, 165, 6, 251, 27, 175, 64, 225, 171, 248, 124, 188, 116, 207, 40, 204, 156, 161, 170, 186, 93, 158, 16, 96, 45, 254, 80, 30, 111, 18, 73, 75, 85, 138, 101, 202, 203, 169, 181, 90, 52, 91, 92, 159, 133, 57, 178, 180, 72, 84, 153, 87, 125, 69, 247, 3, 224, 176, 31, 28, 105, 239, 34, 192, 33, 74, 217, 59)
    /**
     * Filled in order by the init block; decodeString reads it by slot and stores results in
     * encryptedStrings at the same index.
     */
    private val array = arrayOfNulls<String>(9)
    private val encryptedStrings = arrayOfNulls<String>(9)

    init {
      // Each segment is (data, length of its first chunk, key); every further chunk is preceded by its length.
      val masks = intArrayOf(83, 17, 4, 25, 78, 80, 81)
      var count = 0
      // Segments are read in order and count keeps running across them, so this order fixes the
      // slot of every chunk.
      for ((data, firstLength, key) in listOf(Triple("", 2, 39), Triple("", 30, 79))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (index in chars.indices) {
            // The mask cycles every seven characters, so index 7 reuses the first mask.
            chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
          }
          array[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          // The character after a chunk holds the next chunk's length as its code, and pos then
          // skips it.
          length = data[pos].code
          pos++
        }
      }
    }
  }

}
