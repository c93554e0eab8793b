// Stand-in for the rd protocol model's RiderIsSessionAliveRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderIsSessionAliveRequest(val editorId: TextControlId, val lookupSessionId: Int) : RdRequest()
