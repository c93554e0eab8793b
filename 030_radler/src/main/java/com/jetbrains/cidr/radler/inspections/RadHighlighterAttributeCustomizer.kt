/*
 * Maps highlighter names from the frontend to editor text attribute keys using
 * RadTextAttributesKeyProcessor lookup tables. The scheme-aware overload gives dead code the
 * platform's unused-element style. Otherwise it tries the attribute-id table first and then the
 * external-name table, and returns null when neither table has an entry.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds

/**
 * Sets Textattributes for highlighters being applied in the Rider frontend
 */
class RadHighlighterAttributeCustomizer : FrontendHighlighterAttributeCustomizer {
  override fun getTextAttributesKey(externalName: String): TextAttributesKey? =
    RadTextAttributesKeyProcessor.externalName2Key[externalName]

  override fun getTextAttributesKey(scheme: EditorColorsScheme, externalName: String, attributeId: String): TextAttributesKey? {
    // This check runs before the table lookups, so an entry for the dead-code id in
    // attributeId2Key would never be reached.
    if(attributeId == ReSharperAttributesIds.DEAD_CODE)
      return CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES
    return RadTextAttributesKeyProcessor.attributeId2Key[attributeId] ?: RadTextAttributesKeyProcessor.externalName2Key[externalName]
  }
}
