// Stand-in for the remote-development backend's extension that turns a range marker of a document into the
// highlighter model sent to a client; the markup host asks each registered creator in turn.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.HighlighterModel

interface BackendRangeMarkerModelCreator {
  fun accept(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): Boolean

  fun createModel(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): HighlighterModel

  companion object {
    @JvmField val EP_NAME = ExtensionPointName.create<BackendRangeMarkerModelCreator>("com.jetbrains.rdserver.rangeMarkerModelCreator")

    /** The model of [rangeMarker] made by the first creator that accepts it, or null. */
    @JvmStatic fun modelOf(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): HighlighterModel? =
      EP_NAME.extensionList.firstOrNull { it.accept(rangeMarker, contributor) }?.createModel(rangeMarker, contributor)
  }
}
