/*
 * Turns backend inlays drawn by a FrontendInlayRenderer into HintInlayHighlighterModel objects.
 * accept picks out those inlays, and createModel, which relies on accept having returned true,
 * copies the renderer's info and the marker's id, offsets and greediness into the model, stamped
 * with the contributor's document version.
 */
package com.jetbrains.rider.rdserver.daemon

import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HintInlayHighlighterModel
import com.jetbrains.rd.ui.icons.ProtocolIconRegistry
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlayRenderer
import com.jetbrains.rdserver.daemon.BackendMarkupModelContributor
import com.jetbrains.rdserver.daemon.BackendRangeMarkerModelCreator

internal class RiderHintInlayModelCreator : BackendRangeMarkerModelCreator {
  /**
   * The safe cast rejects markers that are not inlays, and inlays with other renderers, instead of
   * throwing.
   */
  override fun accept(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): Boolean {
    return (rangeMarker as? Inlay<*>)?.renderer is FrontendInlayRenderer
  }

  override fun createModel(rangeMarker: RangeMarkerEx, contributor: BackendMarkupModelContributor): HighlighterModel {
    // These unchecked casts throw ClassCastException unless accept returned true for the same
    // marker.
    with(rangeMarker as Inlay<*>) {
      val r = renderer as FrontendInlayRenderer
      return HintInlayHighlighterModel(
        placement = r.info.placement,
        relatesToPrecedingPlacement = r.info.relatesToPrecedingText,
        priority = r.info.priority,
        text = r.info.text,
        icon = r.info.icon?.let {
          // A present icon is registered and turned into a protocol icon model; a null icon leaves
          // the field null.
          val registry =ProtocolIconRegistry.getInstance()
          registry.createModel(registry.createIcon(it))
        },
        inlayInfoProperties = r.info.inlayProperties,
        verticalInset = 0,
        isSquiggly = true,
        documentVersion = contributor.documentVersion,
        greedyToLeft = rangeMarker.isGreedyToLeft,
        greedyToRight = rangeMarker.isGreedyToRight,
        persistent = false,
        toolTip = null,
        editorCustomizations = null,
        id = id,
        properties = PROPERTIES,
        startOffset = startOffset,
        endOffset = endOffset
      )
    }
  }
}
