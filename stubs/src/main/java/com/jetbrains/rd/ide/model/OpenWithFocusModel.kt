// Stand-in for the rd protocol model's request to show a composite: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class OpenWithFocusModel(val requestFocus: Boolean, val selectAsCurrent: Boolean, val openMode: OpenModeModel?,
                              val isSingletonEditorInWindow: Boolean, val isPinned: Boolean)
