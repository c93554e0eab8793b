package com.jetbrains.rider.editorActions

import com.intellij.openapi.util.Key

/** Marks a file, or an editor during an editor action, as read-only: its editor actions then run on the frontend only. */
val READONLY_FILE_KEY: Key<Boolean> = Key.create("READONLY_FILE_KEY")
