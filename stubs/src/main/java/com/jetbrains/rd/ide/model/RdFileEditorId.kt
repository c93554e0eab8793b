// Stand-in for the rd protocol model's RdFileEditorId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdFileEditorId(val compositeId: RdFileEditorCompositeId, val id: Int)
