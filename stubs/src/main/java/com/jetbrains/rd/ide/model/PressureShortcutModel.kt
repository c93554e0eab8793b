// Stand-in for the rd protocol model's PressureShortcutModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class PressureShortcutModel(val stage: Int) : ShortcutModel()
