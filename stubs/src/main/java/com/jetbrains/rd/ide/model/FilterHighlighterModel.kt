// Stand-in for the rd protocol model of a highlighted range found by filters.
package com.jetbrains.rd.ide.model

data class FilterHighlighterModel(override val attributesKey: String, override val id: Long, override val properties: HighlighterPropertiesModel,
                                  override val start: Int, override val end: Int) : FilterHighlighterModelBase()
