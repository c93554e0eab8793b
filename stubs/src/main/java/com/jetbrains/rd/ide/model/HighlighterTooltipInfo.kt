// Stand-in for the rd protocol model's HighlighterTooltipInfo: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class HighlighterTooltipInfo(val severity: String?, val description: String?, val suppressOnErrorStripe: Boolean, val type: String = severity ?: "INFORMATION", val problemGroupId: String? = null)
