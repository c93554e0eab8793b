// Stand-in for the rd protocol model's LookupSummaryInfoWithTexts: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class LookupSummaryInfoWithTexts(val info: LookupSummaryInfo, val hint: String, val next: String, val previous: String)
