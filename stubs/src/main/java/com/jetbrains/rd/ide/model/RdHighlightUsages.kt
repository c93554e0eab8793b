// Stand-in for the rd protocol model of usages to highlight in one editor: their ranges and kinds.
package com.jetbrains.rd.ide.model

data class RdUsageOccurrence(val start: Int, val end: Int, val kind: RdUsageKind)

data class RdHighlightUsages(val textControlId: TextControlId, val occurrences: List<RdUsageOccurrence>)
