// Stand-in for the rd protocol model's HighlighterElement: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class HighlighterElement(val highlighter: HighlighterModel)
