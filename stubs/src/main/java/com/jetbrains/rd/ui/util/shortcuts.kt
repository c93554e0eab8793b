// Stand-in for the rd UI helpers: the texts of a shortcut set's key strokes.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet

fun getStringPresentation(shortcuts: ShortcutSet): List<String>? =
  shortcuts.keyStrokes.map { it.toString().replace("pressed ", "") }.takeIf { it.isNotEmpty() }
