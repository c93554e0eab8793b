// Stand-in for the rd protocol model's RdInitialCaretStateSnapshot: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdInitialCaretStateSnapshot(val state: RdCaretState, override val editorId: TextControlId) : RdSelectionChangeBase()
