// Stand-in for the rd protocol model's LookupSummaryInfo: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class LookupSummaryInfo(val id: Int, val text: String)
