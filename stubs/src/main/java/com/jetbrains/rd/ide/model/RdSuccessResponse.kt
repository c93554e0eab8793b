// Stand-in for the rd protocol model's RdSuccessResponse: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdSuccessResponse(override val patch: RdPatch?, override val requestId: Long, override val message: String? = null) : RdResponse()
