// Stand-in for the rd protocol model's RiderHoldCompletionSessionRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderHoldCompletionSessionRequest(val editorId: TextControlId) : RdRequest()
