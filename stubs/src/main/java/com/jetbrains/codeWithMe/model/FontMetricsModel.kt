// Stand-in for the rd protocol model of the fonts a thin client measures for its unattended host: the metrics keys
// and values, and the session properties they are sent through.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class FontType { UI, Editor, Monospaced }

enum class TextAntiAliasing { Off, Greyscale, Subpixel }

data class FontMetricsKey(
  val fontType: FontType,
  val style: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antiAliasing: TextAntiAliasing,
  val fractionalMetrics: Boolean,
)

class CharacterAdvances(val latin: FloatArray, val hanIdeograph: Float, val hangulSyllable: Float)

class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)

class RemoteTextRenderingProperties(
  val uiAntiAliasing: TextAntiAliasing,
  val uiFractionalMetrics: Boolean,
  val editorAntiAliasing: TextAntiAliasing,
  val editorFractionalMetrics: Boolean,
  val fontMetrics: List<FontMetrics>,
)

class RemoteControlSession {
  val textRenderingProperties: Property<RemoteTextRenderingProperties?> = Property(null)
  val additionalFontMetrics: Signal<List<FontMetrics>> = Signal()
}
