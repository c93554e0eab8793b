/*
 * Builds the body of the host-side session popup: a middle pane with a permission-mode combo box,
 * a start or copy-link button and a stop button, and a bottom pane that shows either the user list
 * or an explanatory message with an external link. The popup's session state drives the layout:
 * the bottom pane's content is swapped on every change of userManager.sessionEnabled, and the main
 * button's look moves through starting, copied, copy-link and start states. Shared permission
 * changes trigger a repaint of the user list. Labels and client-property keys come from
 * decodeString, which reads strings prepared once by the companion's init block.
 */
package com.intellij.cwm.plugin.toolbar

import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CWMNewStartSessionPopup
import com.intellij.cwm.plugin.common.toolbar.RdUserActionGroup
import com.intellij.cwm.plugin.common.users.clientId
import com.intellij.cwm.plugin.licensing.CopyJoinLinkAction
import com.intellij.cwm.plugin.licensing.HostSessionService
import com.intellij.cwm.plugin.licensing.SessionLauncher
import com.intellij.cwm.plugin.licensing.SessionStopper
import com.intellij.cwm.plugin.options.CodeWithMeEnterpriseConfiguration
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.ui.SpinningProgressIcon
import com.intellij.ui.components.labels.LinkLabel
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.permissions.SharedPermissionManagerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.SwingConstants
import kotlin.time.Duration.Companion.milliseconds

/**
 * Takes the triggering AnActionEvent for the base popup and for building the permissions combo
 * box, and the project for every session, permission and link call.
 */
class CWMHostPopupHandlerNewUICreatePopupClosure internal constructor(private val event: AnActionEvent, private val project: Project) : CWMNewStartSessionPopup(event) {

  /**
   * Registers the listener before delegating to the base class, under the popup's lifetime, so it
   * is removed together with the popup.
   */
  override fun beforeShow(): Boolean {
    CwmSharedPermissionManager.getInstance(project).addListener(lifetime, object : SharedPermissionManagerListener {
      override fun permissionsChanged() {
        // Each user's icon in getUserState is read from the current permission model, so a repaint
        // is what makes a changed permission visible in the list.
        myUserList.repaint()
      }
    })
    return super.beforeShow()
  }

  /**
   * The first row puts the combo box on the left and the start or copy button beside it. The
   * second row holds the red stop button. The third row is a separator that is shown only while
   * the session is enabled.
   */
  override fun createMiddlePane(): JComponent {
    val comboBox: ComboBox<*> = CWMHostPopupHandlerNewUI.createPermissionsCombobox(event, project)
    val panelMiddle = panel {
      row {
        cell(comboBox)
          .customize(UnscaledGaps(top = 6, left = 20, bottom = 6, right = 12))
          .align(AlignX.LEFT)
          .applyToComponent { isOpaque = false }

        createStartLinkButton(this, comboBox)
          .customize(UnscaledGaps(top = 6, bottom = 6, right = 20))
      }
      row {
        // Clicking this button stops the project's session regardless of what the main button
        // currently shows.
        createRedButton(this, CodeWithMeBackendBundle.message(
          decodeString(1283699580 + (-7641).toChar().code, -1283699580 + -(-938).toChar().code, 75287765511561L.toInt()))) {
          SessionStopper.stopSession(project)
        }.customize(UnscaledGaps(top = 6, left = 20, bottom = 6, right = 20))

      }
      row {
        cell(createSeparator(ListSeparator(), false))
          .align(Align.FILL)
          .customize(UnscaledGaps(top = 4, bottom = 0))
          .visibleIf(sessionEnabledProperty)
      }
    }.withMinimumWidth(280)
    // Made non-opaque so the popup's own background shows through.
    panelMiddle.isOpaque = false

    return panelMiddle
  }

  override fun getCompanyName(): String {
    return service<CodeWithMeEnterpriseConfiguration>().getCompanyName()
  }

  /**
   * The Wrapper is returned once, and only its content changes afterwards, so the popup keeps a
   * single bottom component across session state changes.
   */
  override fun createBottomPane(): JComponent {
    val bottomPanel = Wrapper()

    userManager.sessionEnabled.advise(lifetime) { isSessionEnabled: Boolean ->
      if (!isSessionEnabled) {
        val bottomMessagePanel = panel {
          row {
            val seed = 66720422483225L.toInt()
            // The message text depends on whether Code With Me is enabled in the system settings;
            // the trailing 30 is passed to the DSL text call together with it.
            text(if (service<CodeWithMeSystemSettings>().isCodeWithMeEnabled().value)
                   CodeWithMeBackendBundle.message(decodeString(-1894485780 - -15437, 1894485780 - 13719, seed))
                 else
                   CodeWithMeBackendBundle.message(decodeString(-1894485780 - -15438, -1894485780 - -17893, seed)),
                 30)
              .customize(UnscaledGaps(top = 4, left = 20, right = 20))
              .applyToComponent { foreground = UIUtil.getLabelInfoForeground() }
          }
          row {
            // Clicking the link opens, in the system browser, an address that is also read from
            // the common bundle.
            val link = LinkLabel<Unit>(
              CodeWithMeCommonBundle.message(decodeString(1131658380 - (-14553).toChar().code,
                                                          -1131527310 + -(-9478).toChar().code,
                                                          25564776926528L.toInt())),
              AllIcons.Ide.External_link_arrow) { _, _ ->
              BrowserUtil.browse(CodeWithMeCommonBundle.message(
                decodeString(-1206368280 - 1505, -1206368280 - 12561, 27855951510053L.toInt())))
            }
            // Places the text to the left of the external-link arrow icon.
            link.setHorizontalTextPosition(SwingConstants.LEFT)

            cell(link).
            customize(UnscaledGaps(6, 20, 8, 20))
          }
        }
        bottomMessagePanel.isOpaque = false
        bottomPanel.setContent(bottomMessagePanel)
      }
      else {
        bottomPanel.setContent(myUserList)
      }
      // The popup is repacked only when it is already showing, because swapping content changes
      // its preferred size.
      if (isVisible) {
        pack(true, true)
      }
    }
    return bottomPanel
  }

  /**
   * Keeps the text from the base class and replaces only the icon with the mode derived from this
   * user's permission model. The session is looked up by the user's client id in the project's
   * client sessions.
   */
  override fun getUserState(action: RdUserActionGroup): Pair<String, Icon?> {
    val permissionManager = CwmSharedPermissionManager.getInstance(project)
    val session = ClientSessionsManager.getProjectSession(project, action.user.clientId)
    val permissionModel = permissionManager.getClientPermissionModel(session!!)
    return Pair(super.getUserState(action).first, CWMHostPopupHandlerNewUI.toMode(permissionModel).icon)
  }

  /**
   * A single button serves two roles. While a session is enabled, a click copies the join link and
   * plays the copied animation. Otherwise a click starts a session.
   */
  private fun createStartLinkButton(row: Row, comboBox: ComboBox<*>): Cell<JButton> {
    return row.button("") {
      val button = it.source as JButton
      if (userManager.sessionEnabled.value) {
        CopyJoinLinkAction.copyJoinLink(project)
        showLinkCopiedAnimation(button)
      }
      else {
        startSession(button, comboBox)
      }
    }.applyToComponent {
      val button = this
      if (userManager.sessionEnabled.value) {
        setCopyLink(button)
      }
      else {
        setStartSession(this)
      }
      // Only the switch to disabled is handled here. The switch to the copy-link look happens
      // through startSession's callback and showLinkCopiedAnimation.
      sessionEnabledProperty.afterChange { sessionEnabled ->
        if (!sessionEnabled) {
          setStartSession(button)
        }
      }
      // The button is taken out of keyboard focus traversal.
      isFocusable = false
    }.align(AlignX.FILL)
  }

  /**
   * Locks the combo box and shows the spinner before the launch request is made.
   */
  private fun startSession(button: JButton, comboBox: ComboBox<*>) {
    // The combo box stays disabled until the launcher's second callback re-enables it.
    comboBox.isEnabled = false
    setSessionStarting(button)
    // The first lambda asks HostSessionService to start the session. The second lambda shows the
    // copied state and unlocks the combo box.
    SessionLauncher.launcher.startSession(project,
                                          false,
                                          { HostSessionService.getInstance(project).startSession() },
                                          {
                                            showLinkCopiedAnimation(button)
                                            comboBox.isEnabled = true
                                          })
  }

  /**
   * Shows the copied state at once and then reverts to the copy-link look 800 ms later.
   */
  private fun showLinkCopiedAnimation(button: JButton) {
    setLinkCopied(button)
    // Runs on the EDT because it changes Swing state. It is launched in the popup's lifetime, so
    // the delayed revert is tied to the popup.
    lifetime.launch(Dispatchers.EDT) {
      delay(800.milliseconds)
      setCopyLink(button)
    }
  }

  /**
   * Enables the button, drops its icon and sets three client properties: two to the green
   * background and one to the green foreground. The default style is cleared.
   */
  private fun setLinkCopied(button: JButton) {
    val seed = 127737542358416L.toInt()
    button.apply {
      isEnabled = true
      icon = null
      text = CodeWithMeBackendBundle.message(decodeString(919980330 + (-31614).toChar().code, -919980330 - 27393, seed))
      putClientProperty(decodeString(919980330 + (-31611).toChar().code, 919980330 + (-21853).toChar().code, seed),
                        CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
      putClientProperty(decodeString(919980330 + (-31612).toChar().code, -919980330 - 18708, seed),
                        CWMHostPopupHandlerNewUI.GREEN_BUTTON_BG)
      putClientProperty(decodeString(919980330 + (-31625).toChar().code, 919980330 + (-24841).toChar().code, seed),
                        CWMHostPopupHandlerNewUI.GREEN_BUTTON_FG)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  /**
   * Restores the invite icon, sets the three colour client properties to null and clears the
   * default style, undoing setLinkCopied.
   */
  private fun setCopyLink(button: JButton) {
    val seed = 86593841542929L.toInt()
    button.apply {
      isEnabled = true
      icon = AllIcons.CodeWithMe.CwmInvite
      text = CodeWithMeBackendBundle.message(decodeString(-1289073450 - -587, -1289073450 - -7486, seed))
      putClientProperty(decodeString(-1289073450 - -588, -1289073450 - -12105, seed), null)
      putClientProperty(decodeString(-1289073450 - -589, -1289073450 - 5240, seed), null)
      putClientProperty(decodeString(-1289073450 - -590, -1289073450 - 17771, seed), null)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  /**
   * Disables the button and shows a spinning progress icon, so repeated clicks cannot issue a
   * second start while one is pending.
   */
  private fun setSessionStarting(button: JButton) {
    val seed = 21848727623968L.toInt()
    button.apply {
      isEnabled = false
      icon = SpinningProgressIcon()
      text = CodeWithMeBackendBundle.message(decodeString(228979290 + 28346, 228979290 + (-29971).toChar().code, seed))
      putClientProperty(decodeString(228979290 + 28345, 228979290 + 24532, seed), null)
      putClientProperty(decodeString(228979290 + 28344, 228979290 + 9237, seed), null)
      putClientProperty(decodeString(228979290 + 28347, 228979290 + 14080, seed), null)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, null)
    }
  }

  /**
   * Sets the start label and a tooltip, sets the three colour properties to null and marks the
   * button with the default style. The button is left disabled here.
   */
  private fun setStartSession(button: JButton) {
    val seed = 42596098526487L.toInt()
    val startText = CodeWithMeBackendBundle.message(decodeString(-1387113810 - 7566, -1387113810 - 11965, seed))
    button.text = startText
    // The text is set before the coroutine is launched, so the closure receives a button that
    // already carries startText.
    lifetime.launch { CWMHostPopupHandlerNewUICreatePopupSetStartSessionClosure1x1(startText, button).invoke(this) }
    button.apply {
      isEnabled = false
      toolTipText = CodeWithMeBackendBundle.message(decodeString(-1387113810 - 7565, 1387113810 + 16217, seed))
      icon = null
      putClientProperty(decodeString(-1387113810 - 7562, -1387113810 - 19605, seed), null)
      putClientProperty(decodeString(-1387113810 - 7561, -1387113810 - 4182, seed), null)
      putClientProperty(decodeString(-1387113810 - 7564, -1387113810 - -10943, seed), null)
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
  }

  // Resource and property keys are kept encoded; they are unpacked once and decoded lazily on first use.
  private companion object {
    /**
     * Has 256 entries, one per possible low byte of a stored string's first character.
     * decodeString uses the selected entry as a shift for both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
      102, 85, 247, 254, 223, 195, 242, 48, 4, 188, 157, 38, 109, 226, 233, 43,
      159, 155, 177, 240, 224, 104, 124, 201, 82, 39, 174, 145, 57, 210, 187, 51,
      248, 112, 97, 185, 28, 84, 216, 135, 184, 232, 150, 41, 168, 231, 100, 139,
      209, 46, 249, 47, 143, 142, 83, 162, 99, 14, 115, 24, 29, 75, 20, 67,
      103, 246, 141, 37, 252, 7, 2, 151, 238, 251, 137, 62, 192, 90, 69, 166,
      89, 160, 225, 33, 186, 65, 204, 88, 17, 111, 129, 3, 106, 16, 98, 42,
      18, 191, 172, 32, 70, 140, 212, 132, 165, 121, 227, 154, 30, 146, 206, 34,
      21, 167, 78, 213, 122, 56, 193, 1, 203, 190, 113, 79, 163, 222, 228, 54,
      164, 0, 244, 250, 220, 91, 219, 133, 114, 158, 175, 194, 52, 110, 5, 234,
      138, 22, 27, 53, 40, 197, 179, 128, 148, 215, 181, 198, 237, 23, 6, 64,
      117, 116, 170, 96, 50, 171, 25, 161, 68, 15, 61, 183, 9, 241, 95, 101,
      13, 36, 125, 173, 236, 74, 45, 200, 77, 11, 44, 94, 217, 59, 19, 107,
      221, 31, 93, 58, 156, 235, 120, 86, 147, 218, 245, 208, 35, 87, 73, 71,
      205, 8, 169, 243, 189, 229, 152, 118, 105, 26, 136, 153, 134, 60, 66, 144,
      63, 253, 127, 12, 126, 178, 239, 80, 176, 149, 119, 207, 55, 214, 130, 10,
      230, 92, 255, 72, 49, 202, 131, 123, 76, 180, 199, 196, 182, 81, 211, 108)

    /**
     * Has seven entries, cycled by character position (i % 7) while chunks are unpacked.
     */
    private val BLOB_MASK = intArrayOf(91, 65, 12, 4, 58, 93, 71)

    private val encodedStrings: Array<String?>
    /**
     * A per-slot cache: a string decoded once is returned from here on later calls.
     */
    private val decodedStrings = arrayOfNulls<String>(32)

    init {
      val strings = arrayOfNulls<String>(32)
      val count = unpackStrings("", '\n'.code, 25, strings, 0)
      unpackStrings("", 2, 76, strings, count)
      encodedStrings = strings
    }

    // Each blob is a sequence of chunks; every chunk after the first is preceded by its length.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the next free slot, so a second call can continue filling the array where the
      // first stopped.
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the chunk key combined with the BLOB_MASK entry for its
          // position; position 7 reuses entry 0.
          chars[i] = (chars[i].code xor (key xor BLOB_MASK[i % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return index
        }
        // The character after a chunk gives the length of the next chunk and is skipped; the loop
        // ends once the read position reaches the blob's end.
        length = blob[position].code
        position++
      }
    }

    /**
     * The slot comes from selector, seed and a fixed constant, kept to its low 16 bits. The mix
     * argument and the seed form the two starting keys.
     */
    private fun decodeString(selector: Int, mix: Int, seed: Int): String {
      val slot = (selector xor seed xor 0x7839) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // Only the low byte of the first stored character is used, so the index always falls within
      // the table's 256 entries.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val combined = mix xor seed
      // A negative result wraps into 0..255. For example, a low byte of 10 with a shift of 30
      // gives -20, which becomes 236.
      var evenKey = (combined and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of combined, minus the same shift and wrapped the same way, becomes the
      // key for odd positions.
      var oddKey = ((combined and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then XORed with the character
          // just produced. For example, 9 rotates to 33 (1 OR 288, masked to 8 bits) before that
          // XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and stored in the cache before it is returned, so later calls with
      // the same slot skip the loop.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
