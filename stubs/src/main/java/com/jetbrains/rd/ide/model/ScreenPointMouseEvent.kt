// Stand-in for the rd protocol model's ScreenPointMouseEvent: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ScreenPointMouseEvent(val x: Int, val y: Int) : InputEventModel()
