// Stand-in for the rd protocol model's RdPatchInitialCaretStateHintExtension: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdPatchInitialCaretStateHintExtension(val editorId: TextControlId, val state: RdCaretState) : RdPatchExtension() {
  val initialCaretStateHint: RdInitialCaretStateSnapshot get() = RdInitialCaretStateSnapshot(state, editorId)
}
