// Stand-in for the rd platform's conversions between AWT text rendering hints and their protocol values.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.codeWithMe.model.TextAntiAliasing
import java.awt.RenderingHints

fun Any?.textAntiAliasingHintToLx(): TextAntiAliasing = when (this) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, null -> TextAntiAliasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP,
  RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT -> TextAntiAliasing.Greyscale
  else -> TextAntiAliasing.Subpixel
}

fun TextAntiAliasing.toAwtHint(): Any = when (this) {
  TextAntiAliasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  TextAntiAliasing.Greyscale -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  TextAntiAliasing.Subpixel -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

fun Any?.fractionalMetricsEnabled(): Boolean = this == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun Boolean.fractionalMetricsAwtHint(): Any =
  if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
