// Stand-in for the rd UI helpers: the texts of a shortcut set's key strokes.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.ShortcutSet
import javax.swing.KeyStroke

fun getStringPresentation(shortcuts: ShortcutSet): List<String>? =
  shortcuts.keyStrokes.map { it.toString().replace("pressed ", "") }.takeIf { it.isNotEmpty() }

/** The shortcut set of a key stroke's text such as "ctrl D"; null for no or an unreadable text. */
fun getShortcutSet(shortcut: String?): ShortcutSet? = shortcut?.let { KeyStroke.getKeyStroke(it) }?.let { CustomShortcutSet(it) }
