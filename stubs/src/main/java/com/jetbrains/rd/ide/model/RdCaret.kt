// Stand-in for the rd protocol model's RdCaret: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdCaret(val id: Int, val offset: DocOffsetAndVirtualModel, val selection: RdSelection)
