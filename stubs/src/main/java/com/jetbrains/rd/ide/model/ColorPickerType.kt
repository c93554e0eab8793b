// Stand-in for the rd protocol model's ColorPickerType: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class ColorPickerType { DIALOG, POPUP }
