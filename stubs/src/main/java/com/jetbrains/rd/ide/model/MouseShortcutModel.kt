// Stand-in for the rd protocol model's MouseShortcutModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class MouseShortcutModel(val button: Int, val modifiers: Int, val clickCount: Int) : ShortcutModel()
