// Stand-in for the remote-development backend's conversion of a plain text to the client's rich text model.
package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel

fun String.toRichAttributedText(): RichAttributedTextModel = RichAttributedTextModel(listOf(RichAttributedStringModel(this, null, FontStyle.Regular)))

/** [text] as the client's rich text, in [foreground] where one is given. */
fun toRichText(text: String, foreground: java.awt.Color? = null): RichAttributedTextModel =
  RichAttributedTextModel(listOf(RichAttributedStringModel(text, null, FontStyle.Regular, foreground?.rgb)))
