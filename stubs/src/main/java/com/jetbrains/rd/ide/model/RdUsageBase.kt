// Stand-in for the rd protocol model of one usage found by the backend: its index, place, text and groups.
package com.jetbrains.rd.ide.model

data class RdUsageGroup(val name: String, val text: String?, val priority: Int)

open class RdUsageBase(
  val index: Int,
  val filePath: String?,
  val startOffset: Int,
  val endOffset: Int,
  val text: String,
  val groups: List<RdUsageGroup> = emptyList()
)

class RdMergeableUsage(index: Int, filePath: String?, startOffset: Int, endOffset: Int, text: String,
                       groups: List<RdUsageGroup> = emptyList(), val mergedUsages: List<RdUsageBase> = emptyList())
  : RdUsageBase(index, filePath, startOffset, endOffset, text, groups)
