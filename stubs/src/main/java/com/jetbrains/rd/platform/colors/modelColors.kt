// Stand-in for the remote-development platform's conversion of a protocol colour to a Swing colour.
package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.RgbColor
import java.awt.Color

fun RgbColor.toColor(): Color = Color(r, g, b)
