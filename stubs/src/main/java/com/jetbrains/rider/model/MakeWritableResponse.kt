// Stand-in for the rd protocol model's MakeWritableResponse: a plain data holder.
package com.jetbrains.rider.model

data class MakeWritableResponse(val message: String?, val kind: RdMakeWritableResultKind)
