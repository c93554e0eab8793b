package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.colors.TextAttributesKey

/** Makes the backend's SUGGESTION severity known to the IDE: weaker than a weak warning, stronger than information. */
class SuggestionSeveritiesProvider : SeveritiesProvider() {
  override fun getSeveritiesHighlightInfoTypes(): List<HighlightInfoType> =
    listOf(HighlightInfoType.HighlightInfoTypeImpl(SUGGESTION_SEVERITY, SUGGESTION_ATTRIBUTES))

  companion object {
    @JvmField val SUGGESTION_SEVERITY = HighlightSeverity("SUGGESTION", HighlightSeverity.WEAK_WARNING.myVal - 1)
    @JvmField val SUGGESTION_ATTRIBUTES: TextAttributesKey = TextAttributesKey.createTextAttributesKey("SUGGESTION")
  }
}
