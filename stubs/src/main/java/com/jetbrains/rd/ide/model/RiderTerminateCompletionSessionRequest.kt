// Stand-in for the rd protocol model's RiderTerminateCompletionSessionRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderTerminateCompletionSessionRequest(val editorId: TextControlId, val sessionId: Int?) : RdRequest()
