// Stand-in for the rd protocol model's RdFileEditorCompositeId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdFileEditorCompositeId(val fileId: RdFileId, val id: Int)
