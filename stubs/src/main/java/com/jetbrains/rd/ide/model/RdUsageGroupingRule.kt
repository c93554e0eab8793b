// Stand-in for the rd protocol model of a usage grouping rule that the backend offers: its id and title.
package com.jetbrains.rd.ide.model

data class RdUsageGroupingRule(val id: String, val title: String)
