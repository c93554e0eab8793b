// Stand-in for the remote-development backend's conversion of a plain text to the client's rich text model.
package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.FontStyle
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel

fun String.toRichAttributedText(): RichAttributedTextModel = RichAttributedTextModel(listOf(RichAttributedStringModel(this, null, FontStyle.Regular)))
