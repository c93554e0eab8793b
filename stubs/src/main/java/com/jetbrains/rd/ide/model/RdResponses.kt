// Stand-in for the rd protocol model's RdResponses: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdResponses(val responses: List<RdResponse>, val timestamp: Long)
