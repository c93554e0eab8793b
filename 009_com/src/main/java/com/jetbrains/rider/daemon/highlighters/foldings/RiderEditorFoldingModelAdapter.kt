/*
 * Adapts the frontend folding model for Rider by choosing which fold regions may be merged, reused
 * or created for each folding from the backend. Inline doc foldings are treated as custom regions:
 * the adapter never creates them and only reuses an existing doc-render region with the same
 * bounds. Other foldings reuse or create plain regions. A region's first expanded state comes from
 * a settings callback if there is one, otherwise from the backend's collapsedByDefault flag, and
 * later backend expanded updates are turned off.
 */
package com.jetbrains.rider.daemon.highlighters.foldings

import com.intellij.codeInsight.documentation.render.isDocRenderImplFolding
import com.intellij.openapi.editor.CustomFoldRegion
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rdclient.daemon.highlighters.foldings.FoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendEditorFoldingModelAdapter
import com.jetbrains.rider.editors.virtualFormat.isVirtualWhitespaceFolding

class RiderEditorFoldingModelAdapter(
    editor: Editor,
    foldingExpandedCallbackFactory: () -> ((FoldingInfo) -> Boolean)?
  ) : FrontendEditorFoldingModelAdapter(editor, {
    // Without a callback from the settings, a region starts as the backend says.
    foldingExpandedCallbackFactory() ?: { foldingInfo -> !foldingInfo.collapsedByDefault }
  }) {

  // Returning false tells the base adapter not to apply expanded-state updates from the backend to
  // regions that already exist.
  override val applyIsExpandedUpdatesFromBackend: Boolean
    get() = false

  // A region is reusable only if its kind matches: an inline doc folding needs a doc-render custom
  // region, and any other folding needs a region that is not custom; a custom region that is not
  // doc-render matches neither.
  private fun isReusable(reuseCandidate: FoldRegion, foldingInfo: FoldingInfo) :Boolean {
    val maybeImpl = reuseCandidate as? CustomFoldRegion
    return isInlineDoc(foldingInfo) && maybeImpl?.isDocRenderImplFolding == true
            || !isInlineDoc(foldingInfo) && maybeImpl == null
  }

  override fun isUserFoldRegionsSupported(): Boolean {
    return true
  }

  override fun isCustomFoldRegion(rangeHighlighter: RangeHighlighter, foldingInfo: FoldingInfo) = isInlineDoc(foldingInfo)

  // Custom regions and virtual whitespace foldings are left out of merging; the != true test also
  // keeps regions whose flag is null.
  override fun getExistingFoldRegionsForMerge() = foldingModel.allFoldRegions.filter { it !is CustomFoldRegion && it.isVirtualWhitespaceFolding != true }.toMutableList()

  // Only regions with exactly the same start and end offsets and a matching kind are returned, so
  // overlapping regions with other bounds are dropped.
  override fun getExistingFoldRegionsAtRange(start: Int, end: Int, foldingInfo: FoldingInfo) = foldingModel.getRegionsOverlappingWith(start, end).filter { it.startOffset == start && it.endOffset == end && isReusable(it, foldingInfo) }

  // Inline doc foldings get null, so no region is made for them here.
  override fun createNewRegionOrIgnore(start: Int, end: Int, foldingInfo: FoldingInfo, isExpanded: Boolean): FoldRegion? {
    return if (isInlineDoc(foldingInfo)) null
    else super.createNewRegionOrIgnore(start, end, foldingInfo, isExpanded)
  }
}
