/*
 * Turns rich attributed text from the protocol model into HTML for tooltips. For
 * escapeAndHighlight, each part is escaped and its leading spaces are fixed, and the separator
 * marker is swapped for a rule. The part is then wrapped in a color span and a font style tag, and
 * the pieces are concatenated; lines of a block are joined with <br>. highlightAttributedParts and
 * removeAttributes leave the text unescaped. They turn the separator into a closing div, matched
 * by a styled opening div inserted at the buffer's start.
 */
package com.jetbrains.rdclient.ui

import com.intellij.ui.ColorUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextBlockModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.platform.daemon.TextAttributesRegistrationHost
import com.jetbrains.rdclient.daemon.util.escapeNewLines
import com.jetbrains.rdclient.daemon.util.escapeString
import com.jetbrains.rdclient.daemon.util.wrapInHtml
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer

import org.jetbrains.annotations.Nls

object RichTextHtmlUtils {

  /**
   * Marker inside part text that the converters replace either with a horizontal rule or with the
   * end of a bordered div.
   */
  const val TOOLTIP_SEPARATOR: String = "_HORIZONTAL_LINE_TOOLTIP_SEPARATOR_"
  private const val SEPARATOR_COLOR = "SEPARATOR_COLOR"
  /**
   * SEPARATOR_COLOR is a placeholder that is replaced with the tooltip separator color in hex
   * before use, giving a bottom border under the content that precedes the marker.
   */
  private const val SEPARATOR_TAG = "<div style=\"padding-bottom:5px;margin-bottom:5px;border-bottom: thin solid #${SEPARATOR_COLOR};\">"
  private const val HR_SEPARATOR_TAG = "<hr size=1 noshade>"

  fun RichAttributedTextModel.escapeToIdeaTooltip(): String =
    escapeAndHighlight().wrapInHtml()

  /**
   * Escaping runs before the span and style tags are added, so the generated markup is not itself
   * escaped; fixLeadingSpaces only touches spaces that follow a literal <br>.
   */
  fun RichAttributedTextModel.escapeAndHighlight(): String =
    parts.joinToString(separator = "", transform = { escapedText ->
      escapedText
        .text
        .escapeString()
        .escapeNewLines()
        .fixLeadingSpaces()
        .replace(TOOLTIP_SEPARATOR, HR_SEPARATOR_TAG)
        .highlight(escapedText)
        .applyFontStyle(escapedText)
    })

  fun RichAttributedTextBlockModel.escapeAndHighlight(): String =
    lines.joinToString(separator = "<br>") { it.escapeAndHighlight() }

  fun String.escapeToIdeaTooltip(): String =
    escapeString().escapeNewLines().fixLeadingSpaces().replace(TOOLTIP_SEPARATOR, HR_SEPARATOR_TAG).wrapInHtml()

  /** [model] as HTML with its attributed parts highlighted, for callers outside this object. */
  @Nls
  @JvmName("highlightAttributedPartsOf")
  fun highlightAttributedParts(model: RichAttributedTextModel): String = model.highlightAttributedParts()

  @Nls
  fun RichAttributedTextModel.highlightAttributedParts(): String {
    val buffer = StringBuilder()
    parts.forEach {
      // Each part containing the marker inserts another opening div at index 0, so all text
      // gathered so far, plus this part up to the marker, falls inside the bordered div. For
      // example, plain parts "A" and "B<marker>C" give <div ...>AB</div>C.
      val part = if (it.text.contains(TOOLTIP_SEPARATOR)) {
        val separatorColor = ColorUtil.toHex(UIUtil.getTooltipSeparatorColor())
        buffer.insert(0, SEPARATOR_TAG.replace(SEPARATOR_COLOR, separatorColor))
        it.text.replace(TOOLTIP_SEPARATOR, "</div>")
      }
      else {
        it.text
      }
      // Unlike escapeAndHighlight, the text is not escaped here, so any markup it contains passes
      // through unchanged.
      buffer.append(part.highlight(it).applyFontStyle(it))
    }

    return buffer.toString()
  }


  /**
   * Uses the same separator handling as highlightAttributedParts but adds no color spans or font
   * tags.
   */
  fun RichAttributedTextModel.removeAttributes(): String {
    val buffer = StringBuilder()
    parts.forEach {
      val part = if (it.text.contains(TOOLTIP_SEPARATOR)) {
        val separatorColor = ColorUtil.toHex(UIUtil.getTooltipSeparatorColor())
        buffer.insert(0, SEPARATOR_TAG.replace(SEPARATOR_COLOR, separatorColor))
        it.text.replace(TOOLTIP_SEPARATOR, "</div>")
      }
      else {
        it.text
      }
      buffer.append(part)
    }
    return buffer.toString()
  }

  private fun String.highlight(model: RichAttributedStringModel): String {
    // Returns the text unchanged when there is no key, no attributes under it, or no foreground
    // color; the frontend customizer is consulted before the registration host.
    val textAttributesKey = model.textAttributesKey ?: return this
    val textAttributes = FrontendHighlighterAttributeCustomizer.getTextAttributes(textAttributesKey)
                         ?: TextAttributesRegistrationHost.getInstance().getTextAttributes(textAttributesKey) ?: return this
    val foregroundColor = textAttributes.foregroundColor ?: return this
    return "<span style=\"color:#${ColorUtil.toHex(foregroundColor)}\">$this</span>"
  }

  private fun String.applyFontStyle(model: RichAttributedStringModel) =
    model.fontStyle.toTag()?.let { tag ->
      "<$tag>$this</$tag>"
    } ?: this

  /**
   * Regular maps to null, so applyFontStyle leaves the text untagged; every other style becomes a
   * single HTML tag.
   */
  private fun FontStyle.toTag() =
    when (this) {
      FontStyle.Regular -> null
      FontStyle.Bold -> "b"
      FontStyle.Italic -> "i"
      FontStyle.Underline -> "u"
      FontStyle.Strikeout -> "s"
    }

  /**
   * Replaces each space in a run after <br> with a non-breaking space so the indentation survives
   * HTML whitespace collapsing; for example "<br>  x" becomes "<br>" followed by two U+00A0 and
   * then x.
   */
  private fun String.fixLeadingSpaces() = replace(leadingSpacesRegex) { it.value.replace(' ', '\u00A0') }

  private val leadingSpacesRegex = "<br> +".toRegex()

}
