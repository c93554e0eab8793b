// Stand-in for the rd protocol model's RdRequests: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdRequests(val requests: List<RdRequestHolder>, val timestamp: Long)
