// Stand-in for the rd protocol model of how a highlighter is shown: its layer and whether it is shown in the gutter.
package com.jetbrains.rd.ide.model

data class HighlighterPropertiesModel(val layer: Int, val isExactRange: Boolean)
