// Stand-in for the rd UI helpers: an icon as its protocol model.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.SwingIconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = SwingIconModel(iconWidth, iconHeight, toString())

/** The icon of a protocol model; the stand-in host draws no icons, so a blank one of the model's size. */
fun IconModel.fromModel(): Icon = when (this) {
  is SwingIconModel -> com.intellij.util.ui.EmptyIcon.create(width, height)
  else -> com.intellij.util.ui.EmptyIcon.create(16, 16)
}

@JvmName("iconFromModel")
fun fromModel(model: IconModel): Icon = model.fromModel()
