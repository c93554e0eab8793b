// Stand-in for the rd protocol model's KeyStrokeModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class KeyStrokeModel(val keyChar: Char, val keyCode: Int, val modifiers: Int, val onKeyRelease: Boolean)
