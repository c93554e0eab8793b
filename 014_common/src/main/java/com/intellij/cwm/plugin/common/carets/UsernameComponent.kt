/*
 * Shows a remote caret's user name as a centered Swing label colored by that user's marker
 * attributes, filling its whole background itself before the label paints the text.
 */
package com.intellij.cwm.plugin.common.carets

import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.util.ui.StartupUiUtil
import java.awt.Graphics
import javax.swing.JLabel
import javax.swing.SwingConstants

/**
 * Simple label showing caret username.
 */
internal class UsernameComponent(caret: RemoteCaret) : JLabel(caret.userName, SwingConstants.CENTER) {
  init {
      val s = RemoteCaret.guardToken()
      // The surrounding spaces widen the filled background past the name on both sides.
      this.text = " ${caret.userName} "
      val attributes = CodeWithMeColors.getMarkerAttributes(caret.data.user)
      configure(s, attributes)
  }

  private fun configure(s: String?, attributes: TextAttributes) {
      try {
          this.background = attributes.backgroundColor
          // With a null token only the background is applied, and the foreground and font keep
          // their defaults.
          s ?: return
          if (attributes.foregroundColor != null) {
              this.foreground = attributes.foregroundColor
          }
      } catch (e: java.lang.RuntimeException) {
          throw rethrow(e)
      }
      // The label font takes the attributes' font style.
      this.font = StartupUiUtil.getLabelFont().deriveFont(attributes.fontType)
  }

  override fun paintComponent(g: Graphics) {
    // fill the background before the text is painted
    g.color = background
    // JLabel is non-opaque by default, so without this fill the background color would not appear.
    g.fillRect(0, 0, width, height)
    super.paintComponent(g)
  }

    private fun rethrow(e: java.lang.RuntimeException): java.lang.RuntimeException {
        return e
    }
}
