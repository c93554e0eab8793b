// Stand-in for the remote-development platform's ColorHost: maps the backend's colour key names to the IDE's colour keys.
package com.jetbrains.rd.platform.colors

import com.intellij.openapi.editor.colors.ColorKey
import com.intellij.openapi.options.colors.ColorDescriptor
import com.jetbrains.ide.model.highlighterRegistration.ColorDescriptorKindModel

class ColorHost {
  fun getColorKey(name: String): ColorKey = ColorKey.createColorKey(name)

  companion object {
    private val instance = ColorHost()

    @JvmStatic fun getInstance(): ColorHost = instance
  }
}

fun String.toKey(): ColorKey = ColorHost.getInstance().getColorKey(this)

fun ColorDescriptorKindModel.toKey(): ColorDescriptor.Kind = when (this) {
  ColorDescriptorKindModel.BACKGROUND -> ColorDescriptor.Kind.BACKGROUND
  ColorDescriptorKindModel.FOREGROUND -> ColorDescriptor.Kind.FOREGROUND
}
