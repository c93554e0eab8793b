// Stand-in for the rd protocol model of one completion item that the backend offers.
package com.jetbrains.rd.ide.model

data class CompletionItem(val id: Int, val text: String, val priority: Long, val displayName: String? = text, val shortText: String = text)
