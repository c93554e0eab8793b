// Stand-in for the frontend's conversion of a part of the backend's attributed text into text attributes.
package com.jetbrains.rdclient.util.idea.ui

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import java.awt.Color

fun RichAttributedStringModel.toSimpleTextAttributes(background: Color? = null): SimpleTextAttributes {
  val style = when (fontStyle) {
    FontStyle.Bold -> SimpleTextAttributes.STYLE_BOLD
    FontStyle.Italic -> SimpleTextAttributes.STYLE_ITALIC
    FontStyle.Underline -> SimpleTextAttributes.STYLE_UNDERLINE
    else -> SimpleTextAttributes.STYLE_PLAIN
  }
  return SimpleTextAttributes(background, foreground?.let { Color(it) }, null, style)
}
