// Stand-in for the rd protocol model's OpenModeModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class OpenModeModel { DEFAULT, NEW_WINDOW, RIGHT_SPLIT }
