// Stand-in for the rd UI's plain-text form of the backend's attributed text.
package com.jetbrains.rd.ui

import com.jetbrains.rd.ide.model.RichAttributedTextModel

fun RichAttributedTextModel.toSimpleText(): String = parts.joinToString("") { it.text }
