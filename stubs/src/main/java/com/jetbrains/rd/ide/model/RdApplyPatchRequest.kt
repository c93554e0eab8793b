// Stand-in for the rd protocol model's RdApplyPatchRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

open class RdApplyPatchRequest(val patch: RdPatch) : RdRequest()
