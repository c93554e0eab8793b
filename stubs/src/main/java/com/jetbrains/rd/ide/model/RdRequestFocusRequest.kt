// Stand-in for the rd protocol model's RdRequestFocusRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdRequestFocusRequest(val editorId: TextControlId, val descriptor: RdOpenFileDescriptor) : RdPatchItem()
