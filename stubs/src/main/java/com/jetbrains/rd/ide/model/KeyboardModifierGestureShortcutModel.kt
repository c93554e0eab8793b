// Stand-in for the rd protocol model's KeyboardModifierGestureShortcutModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class KeyboardModifierGestureShortcutModel(val type: KeyboardGestureActionModifierType, val stroke: KeyStrokeModel) : ShortcutModel()
