package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.impl.EditorImpl

/**
 * Virtual formatting shows the backend's formatting of line indents without changing the text: the indent of a line
 * becomes a fold region whose placeholder is the whitespace the formatting wants.
 */
object RiderVirtualFormatting {
  /** One indent to show: the range of the existing whitespace and the whitespace shown in its place. */
  data class Region(val startOffset: Int, val endOffset: Int, val placeholder: String)

  /** The regions that the editor's virtual-formatting highlighters ask for and that no fold region shows yet. */
  fun calculateNonMaterializedVirtualFormattingRegions(editor: EditorImpl): List<Region> {
    val existing = virtualWhitespaceFoldings(editor).map { Region(it.startOffset, it.endOffset, it.placeholderText) }.toSet()
    return editor.markupModel.allHighlighters.mapNotNull { it.getVirtualFormattingInfo() }
      .mapNotNull { toRegion(editor, it) }
      .filter { it !in existing }
  }

  /**
   * Replaces the editor's virtual-whitespace fold regions by [regions], if the document is still at [stamp]: regions
   * computed for another text would land at shifted offsets.
   */
  fun applyRegions(editor: EditorImpl, stamp: Long, regions: List<Region>) {
    if (editor.document.modificationStamp != stamp || regions.isEmpty()) return
    val foldingModel = editor.foldingModel
    foldingModel.runBatchFoldingOperation {
      for (region in regions) {
        virtualWhitespaceFoldings(editor).filter { it.startOffset == region.startOffset }.forEach(foldingModel::removeFoldRegion)
        val fold = foldingModel.addFoldRegion(region.startOffset, region.endOffset, region.placeholder) ?: continue
        fold.isVirtualWhitespaceFolding = true
        fold.isExpanded = false
      }
    }
  }

  private fun virtualWhitespaceFoldings(editor: EditorImpl): List<FoldRegion> =
    editor.foldingModel.allFoldRegions.filter { it.isVirtualWhitespaceFolding == true }

  /** The indent the info asks for; null where the whitespace is empty or already as wide. */
  private fun toRegion(editor: EditorImpl, info: VirtualFormattingInfo): Region? {
    val textLength = editor.document.textLength
    if (info.lineStartOffset >= info.end || info.end > textLength || info.alignmentBaseOffset > textLength) return null
    val width = editor.offsetToLogicalPosition(info.alignmentBaseOffset).column + info.relativeSpaces
    if (width < 0 || width == editor.offsetToLogicalPosition(info.end).column) return null
    return Region(info.lineStartOffset, info.end, " ".repeat(width))
  }
}
