// Stand-in for the rd protocol model's RichAttributedTextModel: a line of attributed parts.
package com.jetbrains.rd.ide.model

data class RichAttributedTextModel(val parts: List<RichAttributedStringModel>)
