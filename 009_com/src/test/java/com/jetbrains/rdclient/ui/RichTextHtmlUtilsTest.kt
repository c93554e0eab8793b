package com.jetbrains.rdclient.ui

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils.escapeToIdeaTooltip
import com.jetbrains.rdclient.ui.RichTextHtmlUtils.highlightAttributedParts
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.awt.Color

class RichTextHtmlUtilsTest {
  init {
    Host.start()
  }

  @Test
  fun partsAreEscapedColouredAndStyled() {
    val key = TextAttributesKey.createTextAttributesKey("BACKEND_KEYWORD")
    EditorColorsManager.getInstance().globalScheme.setAttributes(key, TextAttributes(Color(0x0033b3), null, null, null, 0))
    val text = RichAttributedTextModel(listOf(
      RichAttributedStringModel("if (a < b)\n  x", null, FontStyle.Regular),
      RichAttributedStringModel("return", "BACKEND_KEYWORD", FontStyle.Bold)))
    assertEquals("<html>if (a &lt; b)<br>\u00A0\u00A0x<b><span style=\"color:#0033b3\">return</span></b></html>", text.escapeToIdeaTooltip())
  }

  @Test
  fun aSeparatorClosesABorderedBlockAroundTheTextBeforeIt() {
    val text = RichAttributedTextModel(listOf(
      RichAttributedStringModel("int f()", null, FontStyle.Regular),
      RichAttributedStringModel(RichTextHtmlUtils.TOOLTIP_SEPARATOR + "doc", null, FontStyle.Italic)))
    assertEquals("<div style=\"padding-bottom:5px;margin-bottom:5px;border-bottom: thin solid #d1d1d1;\">int f()<i></div>doc</i>",
                 text.highlightAttributedParts())
  }
}
