// Stand-in for the rd protocol model's RdRetryResponse: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdRetryResponse(override val message: String?, override val patch: RdPatch?, override val requestId: Long) : RdResponse()
