// Stand-in for the rd protocol model's SearchItemsResult: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class SearchItemsResult(val requestText: String, val requestScope: Boolean?, val items: List<SearchItemData>)
