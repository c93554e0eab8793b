// Stand-in for the rd protocol model's RdCompleteMultiCaretItemRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdCompleteMultiCaretItemRequest(val editorId: TextControlId, val sessionId: Int, val completionData: ItemCompletionData, val caretState: RdCaretState, val prefixRanges: List<RdPrefixRange>) : RdRequest()
