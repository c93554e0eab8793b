// Stand-in for the rd protocol model's RiderCompleteItemRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderCompleteItemRequest(val editorId: TextControlId, val sessionId: Int, val completionData: ItemCompletionData, val initialPatch: RdPatch?) : RdRequest()
