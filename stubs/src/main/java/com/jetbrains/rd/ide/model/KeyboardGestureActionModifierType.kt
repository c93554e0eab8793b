// Stand-in for the rd protocol model's KeyboardGestureActionModifierType: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class KeyboardGestureActionModifierType { DOUBLE_CLICK, HOLD }
