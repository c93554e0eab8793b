// Stand-in for the rd protocol model's RdCaretStateChange: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdCaretStateChange(val oldState: RdCaretState, val newState: RdCaretState, override val editorId: TextControlId) : RdSelectionChangeBase()
