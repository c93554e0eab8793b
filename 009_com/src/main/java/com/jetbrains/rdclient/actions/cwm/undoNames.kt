package com.jetbrains.rdclient.actions.cwm

/** "Undo" or "Redo", for log lines and session names. */
internal fun isUndoToString(isUndo: Boolean): String = if (isUndo) "Undo" else "Redo"
