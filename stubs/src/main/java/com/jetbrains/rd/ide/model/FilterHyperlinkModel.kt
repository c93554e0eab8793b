// Stand-in for the rd protocol model of a hyperlink found by filters.
package com.jetbrains.rd.ide.model

data class FilterHyperlinkModel(val includeInOccurenceNavigation: Boolean, override val attributesKey: String, override val id: Long,
                                override val properties: HighlighterPropertiesModel, override val start: Int, override val end: Int) :
  FilterHighlighterModelBase()
