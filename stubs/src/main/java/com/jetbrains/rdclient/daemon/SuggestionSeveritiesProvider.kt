// Stand-in for the frontend's provider of the backend's SUGGESTION severity.
package com.jetbrains.rdclient.daemon

import com.intellij.lang.annotation.HighlightSeverity

class SuggestionSeveritiesProvider {
  companion object {
    @JvmField
    val SUGGESTION_SEVERITY = HighlightSeverity("SUGGESTION", HighlightSeverity.WEAK_WARNING.myVal - 10)
  }
}
