// Stand-in for the rd protocol model's RiderCompleteLiveTemplateItemRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderCompleteLiveTemplateItemRequest(val editorId: TextControlId, val completionData: ItemCompletionData?) : RdRequest()
