/*
 * Shows a toolbar widget as a row of an icon, a status label and a host label, and runs the
 * wrapped action when a left-button press is released over it. The label text, icon and status are
 * read from the Presentation in init, and a property-change listener then updates text, tooltip,
 * icon and status as changes arrive. Mouse events set two flags, rollover and mouse-down.
 * getPopState combines them into a state code that picks the painted background and decides
 * whether a release fires the action. Property names and the place it compares against come from
 * the companion's table of strings, which are decoded lazily and cached.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import org.jetbrains.annotations.Nls
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so the platform's button look can ask for getPopState. The same
 * action, place and presentation are used for every click and every property update.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation): JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child. updateShowState compares against it so the
   * label is added or removed only on a real change. While it is false, getBackgroundColor returns
   * null for the hover and pressed states.
   */
  private var _shouldShow = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  private val iconLabel = IconLabel(this, AllIcons.Debugger.Console)
  private val hostLabel = HostLabel(this)

  /**
   * The status label passes each of its mouse events on through fixHoveringOnMainToolbar after
   * handling them itself.
   */
  private val statusLabel = object: StatusLabel(){
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val look = ActionButtonLook.SYSTEM_LOOK
  /**
   * Set on mouse enter and cleared on exit. A release fires the action only while this is true, so
   * pressing, dragging out and releasing does nothing.
   */
  private var myRollover = false
  private var myMouseDown = false

  /**
   * Has no backing field: reads and writes go straight to hostLabel.
   */
  private var text: String
    set(value) {
      hostLabel.text = value
    }
    get() = hostLabel.text

  /**
   * Re-dispatches a child's mouse event to this panel only when place equals one decoded string.
   * In that place, hovering or clicking the status label reaches processMouseEvent below; in any
   * other place the event stays with the child.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decodeString(1422717909, 1422689659, -1422715524)) {
      this.processMouseEvent(e)
    }
  }

  /**
   * Writes go through updateToolTipText, while reads come from hostLabel's tooltip.
   */
  private var tooltipText: String?
    set(value) = updateToolTipText(value)
    get() = hostLabel.toolTipText


  /**
   * Example: if the label is shown and false is passed, hostLabel is removed; passing false again
   * does nothing because _shouldShow is already false. Re-adding appends it last, which matches
   * its position in init.
   */
  fun updateShowState(shouldShow: Boolean) {
    when {
      !shouldShow && _shouldShow -> {
        this.remove(hostLabel)
      }
      shouldShow && !_shouldShow -> {
        this.add(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false

    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel is focusable only while a screen reader is active, so pop state 2 (focus owner) is
    // reachable only then.
    isFocusable = ScreenReader.isActive()
    // Lets processMouseEvent receive mouse events even when no mouse listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Initial sync: a null text leaves the label as it is, and the status is applied only when the
    // client property is present.
    presentation.text?.let { text = it }
    iconLabel.icon = presentation.icon
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (kind, value) = it
      statusLabel.updateStatus(kind, value)
    }


    // Each branch ignores a new value of the wrong type by returning early. The tooltip branch
    // accepts null, which clears the tooltip.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decodeString(1227912865, -1227883742, -1227911161) -> {
          text = e.newValue as? String ?: return@addPropertyChangeListener
        }
        decodeString(1227912864, 1227908266, -1227911161) -> {
          tooltipText = e.newValue as? String
        }
        decodeString(1227912871, -1227913628, -1227911161) -> {
          iconLabel.icon = e.newValue as? Icon ?: return@addPropertyChangeListener
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
            val (kind, value) = e.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
            statusLabel.updateStatus(kind, value)
        }
      }
    }

    // At construction both mouse flags are false, so this takes the named-colour branch unless the
    // panel already owns focus.
    background = getBackgroundColor()
    // In the X_AXIS BoxLayout, the order of these add calls is the left-to-right order on screen.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * super is not called, so only the custom background is painted here; the children paint
   * themselves afterwards.
   */
  override fun paintComponent(g: Graphics) {
    when {
      ExperimentalUI.isNewUI() -> {
        paintBackgroundNewUi(g)
      }
      else -> {
        look.paintBackground(g, this)
      }
    }
  }

  /**
   * Pop state 0 paints nothing, leaving the non-opaque panel transparent. Otherwise it fills a
   * rounded rectangle with the toolbar hover arc. Example: hover gives state 1 and the header
   * colour; focus alone gives state 2 and the named colour. The copied Graphics is disposed in
   * finally so the rendering hints do not leak to the caller.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == 0) return

    val bounds = Rectangle(size)
    val backgroundColor: Color = getBackgroundColor() ?: return

    val g2 = g.create() as Graphics2D

    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val radius = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2.color = backgroundColor
      g2.fill(RoundRectangle2D.Float(bounds.x.toFloat(), bounds.y.toFloat(), bounds.width.toFloat(), bounds.height.toFloat(), radius, radius))
    } finally {
      g2.dispose()
    }
  }

  /**
   * In the new UI this delegates to JPanel; otherwise it refreshes only the system look.
   */
  override fun updateUI() {
    when {
      ExperimentalUI.isNewUI() -> {
        super.updateUI()
      }
      else -> {
        // the look is not assigned yet while the superclass constructor runs
        look?.updateUI()
      }
    }
  }

  /**
   * With IDE help tooltips enabled, any installed HelpTooltip is disposed first and a new one is
   * installed only for a non-empty description, so null or empty leaves none. Otherwise the plain
   * Swing tooltip is set.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (UISettings.isIdeHelpTooltipEnabled()) {
      HelpTooltip.dispose(this)
    }
    else {
      toolTipText = description
      return
    }

    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Skips the event when meta is down or the button is not the left one, so such a click never
   * sets mouse-down or fires the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return e.button != MouseEvent.BUTTON1
  }

  /**
   * Builds an event from this component's data context and runs the action's update. It stops if
   * that update reports the action cannot run now or the panel is disabled. After running the
   * action it records the click and refreshes the owning toolbar so presentation changes appear at
   * once.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false) || !isEnabled) {
      return
    }

    ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  /**
   * Hides any help tooltip first, then hands the event to the wrapped action.
   */
  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * super runs first so listeners can consume the event, and a consumed event changes no state.
   * Enter and exit update rollover whatever the button is; press and release are ignored when
   * skipped or disabled.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress || !isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress || !isEnabled) return
        myMouseDown = false
        if (myRollover) performAction(e)
        repaint()
      }
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }

  /**
   * Width comes from the layout, and height is fixed to the default minimum toolbar button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Order matters: pressed (-1) wins over hover (1), which wins over focus (2). Example: hovered,
   * button down and enabled gives -1; a disabled panel reports only 2 or 0.
   */
  override fun getPopState(): Int {
    return when {
      myRollover && myMouseDown && isEnabled -> {
        -1
      }
      myRollover && isEnabled -> {
        1
      }
      isFocusOwner -> {
        2
      }
      else -> {
        0
      }
    }
  }

  /**
   * States -1 and 1 use the header colour unless hostLabel is hidden, in which case null makes
   * paintBackgroundNewUi skip painting. Every other state uses a named colour, falling back to the
   * foreground colour.
   */
  private fun getBackgroundColor(): Color? {
    return when(getPopState()) {
      -1, 1 -> {
        if (!_shouldShow) return null
        getHeaderBackgroundColor(this, getPopState())
      }
      else -> {
        JBColor.namedColor(decodeString(1994165655, -1994176146, -1994167502), JBColor.foreground())
      }
    }
  }

  // Strings used by this class are kept encoded and decoded on first use.
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Two unpack calls fill one array, the second starting at the slot count returned by the
     * first. decodedStrings is a cache of the same size.
     */
    init {
      val strings = arrayOfNulls<String>(13)
      val count = unpackStrings("", 6, 2, strings, 0)
      unpackStrings("", 11, 61, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(13)
    }

    // Each entry after the first is prefixed by a char holding its length.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is given by firstLength. After each chunk, if characters remain,
      // the next character's code gives the following length. The return value is the next free
      // slot.
      var index = start
      var position = 0
      var length = firstLength
      do {
        target[index++] = unmask(packed.substring(position, position + length), key)
        position += length
        val more = position < packed.length
        if (more) {
          length = packed[position].code
          position++
        }
      } while (more)
      return index
    }

    /**
     * XORs each character with the key combined with one of seven masks, cycling by position
     * modulo 7. The result is interned.
     */
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (j in chars.indices) {
        val mask = when (j % 7) {
          0 -> 90
          1 -> 4
          2 -> 33
          3 -> 93
          4 -> 91
          5 -> 126
          else -> 96
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The slot index is selector xor key xor a constant, kept to its low 16 bits. Each slot is
      // decoded once and then served from the cache.
      val index = (selector xor key xor 0xffffe6ac.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from the low byte of the first character before it is decoded.
        val shift = byteShift(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        // Wraps a negative difference back into 0..255, and the same is done for the odd mask
        // below.
        if (evenMask < 0) evenMask += 256
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) oddMask += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenMask).toChar()
            // Each mask is rotated right by 3 within a byte and mixed with the character just
            // decoded, so each character depends on the previous one at the same parity.
            evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddMask).toChar()
            oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Inputs are already masked to 0..255, so the else branch serves only 255.
     */
    private fun byteShift(value: Int): Int = when (value) {
      0 -> 175; 1 -> 46; 2 -> 31; 3 -> 112; 4 -> 74; 5 -> 39; 6 -> 154; 7 -> 160
      8 -> 232; 9 -> 243; 10 -> 109; 11 -> 43; 12 -> 244; 13 -> 29; 14 -> 128; 15 -> 38
      16 -> 142; 17 -> 170; 18 -> 7; 19 -> 139; 20 -> 218; 21 -> 119; 22 -> 113; 23 -> 241
      24 -> 219; 25 -> 95; 26 -> 75; 27 -> 64; 28 -> 148; 29 -> 191; 30 -> 233; 31 -> 81
      32 -> 181; 33 -> 133; 34 -> 18; 35 -> 50; 36 -> 251; 37 -> 134; 38 -> 202; 39 -> 115
      40 -> 157; 41 -> 23; 42 -> 14; 43 -> 63; 44 -> 159; 45 -> 59; 46 -> 86; 47 -> 67
      48 -> 22; 49 -> 11; 50 -> 135; 51 -> 238; 52 -> 24; 53 -> 111; 54 -> 53; 55 -> 226
      56 -> 136; 57 -> 245; 58 -> 44; 59 -> 130; 60 -> 107; 61 -> 70; 62 -> 10; 63 -> 97
      64 -> 255; 65 -> 132; 66 -> 158; 67 -> 116; 68 -> 62; 69 -> 201; 70 -> 204; 71 -> 117
      72 -> 5; 73 -> 4; 74 -> 79; 75 -> 198; 76 -> 210; 77 -> 143; 78 -> 140; 79 -> 51
      80 -> 186; 81 -> 35; 82 -> 137; 83 -> 195; 84 -> 108; 85 -> 200; 86 -> 164; 87 -> 9
      88 -> 55; 89 -> 248; 90 -> 96; 91 -> 176; 92 -> 65; 93 -> 153; 94 -> 249; 95 -> 118
      96 -> 84; 97 -> 66; 98 -> 207; 99 -> 193; 100 -> 221; 101 -> 167; 102 -> 42; 103 -> 179
      104 -> 61; 105 -> 192; 106 -> 85; 107 -> 34; 108 -> 122; 109 -> 102; 110 -> 93; 111 -> 217
      112 -> 178; 113 -> 174; 114 -> 151; 115 -> 27; 116 -> 161; 117 -> 77; 118 -> 182; 119 -> 190
      120 -> 230; 121 -> 71; 122 -> 224; 123 -> 48; 124 -> 194; 125 -> 78; 126 -> 47; 127 -> 242
      128 -> 253; 129 -> 12; 130 -> 123; 131 -> 240; 132 -> 214; 133 -> 138; 134 -> 205; 135 -> 68
      136 -> 100; 137 -> 17; 138 -> 180; 139 -> 87; 140 -> 80; 141 -> 155; 142 -> 56; 143 -> 110
      144 -> 228; 145 -> 172; 146 -> 73; 147 -> 28; 148 -> 69; 149 -> 236; 150 -> 114; 151 -> 203
      152 -> 0; 153 -> 58; 154 -> 220; 155 -> 149; 156 -> 40; 157 -> 89; 158 -> 76; 159 -> 189
      160 -> 32; 161 -> 88; 162 -> 124; 163 -> 1; 164 -> 250; 165 -> 188; 166 -> 125; 167 -> 199
      168 -> 235; 169 -> 126; 170 -> 99; 171 -> 83; 172 -> 213; 173 -> 98; 174 -> 127; 175 -> 173
      176 -> 101; 177 -> 41; 178 -> 121; 179 -> 225; 180 -> 30; 181 -> 49; 182 -> 162; 183 -> 131
      184 -> 129; 185 -> 33; 186 -> 91; 187 -> 145; 188 -> 72; 189 -> 237; 190 -> 206; 191 -> 141
      192 -> 254; 193 -> 208; 194 -> 234; 195 -> 6; 196 -> 92; 197 -> 8; 198 -> 227; 199 -> 177
      200 -> 215; 201 -> 19; 202 -> 21; 203 -> 156; 204 -> 185; 205 -> 2; 206 -> 3; 207 -> 183
      208 -> 106; 209 -> 103; 210 -> 13; 211 -> 247; 212 -> 209; 213 -> 94; 214 -> 105; 215 -> 152
      216 -> 196; 217 -> 239; 218 -> 197; 219 -> 82; 220 -> 90; 221 -> 146; 222 -> 231; 223 -> 15
      224 -> 60; 225 -> 163; 226 -> 187; 227 -> 168; 228 -> 52; 229 -> 26; 230 -> 57; 231 -> 171
      232 -> 229; 233 -> 16; 234 -> 223; 235 -> 37; 236 -> 252; 237 -> 20; 238 -> 246; 239 -> 169
      240 -> 147; 241 -> 165; 242 -> 211; 243 -> 222; 244 -> 120; 245 -> 184; 246 -> 144; 247 -> 212
      248 -> 45; 249 -> 54; 250 -> 150; 251 -> 25; 252 -> 104; 253 -> 166; 254 -> 216
      else -> 36
    }
  }
}
