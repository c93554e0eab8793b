// Stand-in for the rd protocol model's HighlighterIdList: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class HighlighterIdList(val elements: List<Long>)
