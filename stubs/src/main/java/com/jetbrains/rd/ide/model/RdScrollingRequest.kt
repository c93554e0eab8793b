// Stand-in for the rd protocol model's RdScrollingRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdScrollingRequest(val editorId: TextControlId, val info: ScrollingInfo) : RdPatchItem()
