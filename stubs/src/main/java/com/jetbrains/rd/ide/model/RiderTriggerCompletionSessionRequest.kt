// Stand-in for the rd protocol model's RiderTriggerCompletionSessionRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderTriggerCompletionSessionRequest(val editorId: TextControlId, val sessionId: Int, val parameters: CompletionTriggerParameters) : RdRequest()
