// Stand-in for the rd protocol model's RiderTypeKeyRequestWithPatch: a typed key with the frontend's patch, a plain data holder.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId

data class RiderTypeKeyRequestWithPatch(val char: Char, val editorId: TextControlId, val patch: RdPatch?) : RdRequest()
