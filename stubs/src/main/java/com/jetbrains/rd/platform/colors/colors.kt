// Stand-in for the remote-development platform's conversion of a colour to its protocol model.
package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.RgbColor
import java.awt.Color

fun Color.toModel(): RgbColor = RgbColor(red, green, blue)
