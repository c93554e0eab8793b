// Stand-in for the remote-development platform's conversion of the backend's text attributes to the IDE's.
package com.jetbrains.rd.platform.daemon

import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesModel
import com.jetbrains.rd.platform.colors.toColor

fun TextAttributesModel.toTextAttributes(): TextAttributes =
  TextAttributes(foreground?.toColor(), background?.toColor(), effectColor?.toColor(), null, fontType)
