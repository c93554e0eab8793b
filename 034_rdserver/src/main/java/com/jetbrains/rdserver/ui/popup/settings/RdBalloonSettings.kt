/*
 * Turns balloon settings into the protocol model a client shows. A colour that equals one of the
 * known theme colours is sent as that theme's colour id, and any other colour is sent as a plain
 * colour value, so the client can draw matching colours in its own theme.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.ui.MessageType
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.BeBalloonSettings
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import com.jetbrains.rd.platform.colors.toModel

import java.awt.Color
import javax.swing.JComponent

fun encodeBorderColor(borderColor: Color): AbstractColor = when (borderColor) {
  JBUI.CurrentTheme.Tooltip.borderColor() -> ThemeColorId(ColorId.BalloonBorder)
  else -> borderColor.toModel()
}

fun encodeFillColor(fillColor: Color): AbstractColor = when (fillColor) {
  MessageType.INFO.popupBackground -> ThemeColorId(ColorId.PopupInformationBg)
  MessageType.WARNING.popupBackground -> ThemeColorId(ColorId.PopupWarningBg)
  MessageType.ERROR.popupBackground -> ThemeColorId(ColorId.PopupErrorBg)
  else -> fillColor.toModel()
}

/** What a balloon shown to a client holds and how it looks; the colours are sent as theme colours where they are ones. */
class RdBalloonSettings(
  val content: JComponent,
  val fillColor: Color = MessageType.INFO.popupBackground,
  val borderColor: Color = JBUI.CurrentTheme.Tooltip.borderColor(),
  var title: String? = null,
) {
  /**
   * The title may be null. With the default colours, both colours are sent as theme ids: the
   * information background and the balloon border.
   */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, encodeFillColor(fillColor), encodeBorderColor(borderColor))
}
