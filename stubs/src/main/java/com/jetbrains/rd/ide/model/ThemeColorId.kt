// Stand-in for the rd protocol model of a colour of the client's theme.
package com.jetbrains.rd.ide.model

data class ThemeColorId(val colorId: ColorId) : AbstractColor()
