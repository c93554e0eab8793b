// Stand-in for the rd protocol model's RdCallEditorActionRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdCallEditorActionRequest(val actionId: String, val editorId: TextControlId, val patch: RdPatch?) : RdRequest()
