// Stand-in for the rd protocol model's CompletionItemsData: the items of a completion session and how their lookup
// takes the focus.
package com.jetbrains.rd.ide.model

data class CompletionItemsData(val items: List<CompletionItem>, val focusBehaviour: FocusBehaviour)
