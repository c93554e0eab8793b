// Stand-in for the rd UI helpers: an icon as its protocol model.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.SwingIconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = SwingIconModel(iconWidth, iconHeight, toString())
