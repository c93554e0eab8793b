// Stand-in for the rd protocol model's RdCaretState: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdCaretState(val primaryCaretId: Int, val carets: List<RdCaret>)
