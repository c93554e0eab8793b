// Stand-in for the rd protocol model's RdPatchDisableCaretShiftOnWhitespaceExtension: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdPatchDisableCaretShiftOnWhitespaceExtension(val editorId: TextControlId, val disableCaretShiftOnWhitespace: Boolean = true) : RdPatchExtension()
