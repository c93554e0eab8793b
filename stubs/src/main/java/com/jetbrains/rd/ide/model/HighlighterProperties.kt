// Stand-in for the rd protocol model's HighlighterProperties: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class HighlighterProperties(val attributeId: String, val isDeprecated: Boolean = false)
