// Stand-in for the rd protocol model of what a usages search looks for: its index and text.
package com.jetbrains.rd.ide.model

data class RdUsageTarget(val index: Int, val text: String)

data class RdUsageTargets(val title: String, val items: List<RdUsageTarget>)
