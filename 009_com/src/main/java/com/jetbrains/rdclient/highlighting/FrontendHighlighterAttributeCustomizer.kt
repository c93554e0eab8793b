package com.jetbrains.rdclient.highlighting

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Lets a language plugin map the backend's attribute names to its own highlighting keys; the first
 * customizer that knows a name wins.
 */
interface FrontendHighlighterAttributeCustomizer {
  fun getTextAttributesKey(externalName: String): TextAttributesKey?

  fun getTextAttributesKey(scheme: EditorColorsScheme, externalName: String, attributeId: String): TextAttributesKey? =
    getTextAttributesKey(externalName)

  companion object {
    val EP_NAME: ExtensionPointName<FrontendHighlighterAttributeCustomizer> =
      ExtensionPointName.create("com.intellij.rdclient.highlighterAttributeCustomizer")

    fun getTextAttributesKey(scheme: EditorColorsScheme, externalName: String, attributeId: String): TextAttributesKey? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getTextAttributesKey(scheme, externalName, attributeId) }

    /** The attributes that the global scheme gives the customized key of externalName, or null. */
    fun getTextAttributes(externalName: String): TextAttributes? {
      val key = EP_NAME.extensionList.firstNotNullOfOrNull { it.getTextAttributesKey(externalName) } ?: return null
      return EditorColorsManager.getInstance().globalScheme.getAttributes(key)
    }
  }
}
