// Stand-in for the rd protocol model's KeyboardShortcutModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class KeyboardShortcutModel(val firstKeyStroke: KeyStrokeModel, val secondKeyStroke: KeyStrokeModel?) : ShortcutModel()
