// Stand-in for the rd protocol model's HighlighterList: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class HighlighterList(val elements: List<HighlighterElement>)
