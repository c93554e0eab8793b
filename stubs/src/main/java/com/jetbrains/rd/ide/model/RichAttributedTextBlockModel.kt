// Stand-in for the rd protocol model's RichAttributedTextBlockModel: lines of attributed text.
package com.jetbrains.rd.ide.model

data class RichAttributedTextBlockModel(val lines: List<RichAttributedTextModel>)
