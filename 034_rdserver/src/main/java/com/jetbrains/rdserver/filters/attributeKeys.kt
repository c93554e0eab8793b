package com.jetbrains.rdserver.filters

import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes

/** The hyperlink key whose attributes in [scheme] are [attributes], so the client can draw them under that key. */
internal fun tryRecoverKey(scheme: EditorColorsScheme, attributes: TextAttributes?): TextAttributesKey? {
  if (attributes == null) return null
  return listOf(CodeInsightColors.HYPERLINK_ATTRIBUTES, CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES).firstOrNull { scheme.getAttributes(it) == attributes }
}
