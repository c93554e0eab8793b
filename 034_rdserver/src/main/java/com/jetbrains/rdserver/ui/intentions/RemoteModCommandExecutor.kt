/*
 * Filters mod commands before they run when the request comes from a guest client session. Each
 * entry point asks isGuest who is asking, then a recursive check walks the command tree, and a
 * rejected tree is swapped for a single error command before control passes to the base executor.
 * Interactive runs make choose-member and conflict commands depend on a registry flag, while batch
 * runs accept them. The companion object holds a string table that decodeString reads and caches
 * by index.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModChooseMember
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor instance; replacing the whole command with this error means no part of
   * a rejected composite runs.
   */
  private val commandIsNotAvailable =
    ModCommand.error(SplitBackendBundle.message(decodeString(723113190 - 34184, 723113190 - 47279, 96683285732957L.toInt())))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // Non-guest callers skip the check entirely; when an editor is given, its owning client
    // decides who is asking.
    if (isGuest(editor) && !isAvailableForInteractive(command)) {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
    else {
      super.executeInteractively(context, command, editor)
    }
  }

  /**
   * Recurses through composites, so one rejected leaf anywhere rejects the whole tree, while an
   * empty composite passes because all() is true on no elements. The when has no else branch, so a
   * new ModCommand subtype needs a branch here before this compiles.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
      is ModUpdateSystemOptions -> false
      is ModChooseAction, is ModCopyToClipboard, is ModOpenUrl, is ModCreateFile, is ModDeleteFile, is ModDisplayMessage, is ModHighlight, is ModNavigate, is ModNothing, is ModStartRename, is ModStartTemplate, is ModUpdateFileText, is ModUpdateReferences -> true
      is ModChooseMember -> canShowDialog
      is ModShowConflicts -> canShowDialog
    }
  }

  /**
   * A getter, so the registry flag is read on every check and a change applies without recreating
   * the executor.
   */
  private val canShowDialog get() = Registry.`is`(decodeString(767676990 + 34131, -767676990 - 22744, 81650855560848L.toInt()))

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // No editor is passed, so the guest check falls back to the current client id.
    return if (isGuest() && !isAvailableForBatch(command)) {
      super.executeInBatch(context, commandIsNotAvailable)
    }
    else {
      super.executeInBatch(context, command)
    }
  }

  /**
   * Same recursion as the interactive check, but choose-member and conflict commands are always
   * accepted here; only system-option updates are rejected.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
      is ModUpdateSystemOptions -> false
      is ModChooseAction,
      is ModChooseMember,
      is ModShowConflicts,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences,
        -> true
    }
  }

  private fun isGuest(editor: Editor? = null): Boolean {
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
    // Without an app session the caller counts as not a guest, so nothing is filtered.
    val appSession = ClientSessionsManager.getAppSession(clientId) ?: return false
    return appSession.isGuest
  }

  companion object {
    /**
     * Holds the unpacked entries, while decodedStrings caches each decoded result under the same
     * index.
     */
    private val encryptedStrings = arrayOfNulls<String>(11)
    private val decodedStrings = arrayOfNulls<String>(11)

    private val CHAR_KEYS = intArrayOf(57, 124, 74, 49, 33, 20, 69)

    // Indexed by the low byte of an encrypted string's first character.
    private val FIRST_CHAR_KEYS = intArrayOf(
      241, 203, 164, 206, 94, 141, 146, 119, 165, 115,
      244, 158, 118, 81, 77, 47, 194, 104, 232, 97,
      237, 28, 189, 6, 171, 209, 236, 225, 176, 195,
      100, 48, 159, 246, 211, 224, 168, 15, 147, 17,
      83, 66, 255, 131, 68, 21, 157, 74, 124, 140,
      71, 152, 31, 44, 156, 134, 87, 221, 89, 67,
      200, 214, 210, 199, 239, 137, 69, 52, 233, 35,
      43, 181, 212, 0, 108, 145, 70, 136, 191, 8,
      123, 230, 238, 29, 116, 153, 113, 144, 82, 250,
      14, 42, 182, 222, 169, 142, 197, 133, 49, 174,
      251, 207, 18, 132, 167, 64, 231, 121, 161, 166,
      235, 79, 86, 175, 38, 185, 106, 190, 107, 40,
      149, 125, 177, 240, 7, 110, 229, 228, 37, 114,
      54, 187, 27, 248, 186, 160, 253, 61, 30, 73,
      33, 46, 88, 58, 183, 34, 120, 151, 80, 12,
      45, 76, 2, 170, 85, 202, 72, 39, 173, 26,
      105, 53, 23, 128, 218, 201, 3, 196, 102, 163,
      205, 56, 4, 92, 51, 24, 16, 91, 1, 245,
      9, 95, 155, 20, 215, 217, 150, 192, 101, 180,
      204, 184, 103, 25, 32, 126, 226, 220, 11, 13,
      117, 179, 75, 19, 223, 78, 22, 130, 219, 62,
      111, 242, 138, 65, 234, 93, 55, 99, 172, 96,
      129, 98, 57, 90, 36, 122, 243, 5, 10, 213,
      178, 50, 193, 63, 216, 41, 208, 112, 162, 198,
      127, 135, 252, 109, 143, 148, 59, 154, 84, 188,
      247, 227, 254, 60, 139, 249,
    )

    // The string table is unpacked once when the class is loaded.
    init {
      val count = unpack("", 26, 85, 0)
      unpack("", 19, 70, count)
    }

    // Each packed entry is preceded by a character holding its length; the first entry's length is given.
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      // Returns the next free table slot, so a second call appends after the first call's entries.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the call's key combined with a per-position key, and that
          // pattern repeats every seven characters.
          chars[j] = (chars[j].code xor (key xor CHAR_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of the packed text.
        if (offset >= packed.length) return count
        // The character after an entry gives, by its code, the length of the next entry.
        length = packed[offset].code
        offset++
      }
    }

    private fun decodeString(key: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits form the index, which must fall below the table size of 11.
      val index = (key xor seed xor 0xffff9103L.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character's low byte picks a shift that is taken off both starting keys.
      val shift = FIRST_CHAR_KEYS[chars[0].code and 0xff]
      val mixed = mask xor seed
      // Subtraction wraps into a byte, for example a low byte of 10 with a shift of 30 gives -20,
      // which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of the mixed value.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and folds in the character just
          // decoded, so each character depends on all earlier characters at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached so later calls with the same index return the same interned instance without
      // decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
