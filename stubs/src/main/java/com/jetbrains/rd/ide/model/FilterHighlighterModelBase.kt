// Stand-in for the rd protocol model of a range that filters found: its id, attributes and offsets.
package com.jetbrains.rd.ide.model

abstract class FilterHighlighterModelBase {
  abstract val attributesKey: String
  abstract val id: Long
  abstract val properties: HighlighterPropertiesModel
  abstract val start: Int
  abstract val end: Int
}
