// Stand-in for the rd protocol model's RichAttributedStringModel: a piece of text with its highlighting key and font style.
package com.jetbrains.rd.ide.model

data class RichAttributedStringModel(val text: String, val textAttributesKey: String?, val fontStyle: FontStyle, val foreground: Int? = null)
