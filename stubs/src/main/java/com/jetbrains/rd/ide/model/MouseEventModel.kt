// Stand-in for the rd protocol model's MouseEventModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class MouseEventModel(val x: Int, val y: Int, val button: Int, val modifiers: Int) : InputEventModel()
