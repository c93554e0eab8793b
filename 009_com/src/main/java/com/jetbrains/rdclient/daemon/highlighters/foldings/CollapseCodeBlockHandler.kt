/*
 * Collapses the innermost expanded fold region around the caret that carries the code-block mark
 * or the implementation mark, then puts the caret at that region's end. Other code tags regions
 * through setCodeBlockMark, and the search and collapse run inside one batch folding operation.
 */
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.codeInsight.folding.CollapseBlockHandler
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.ex.FoldingModelEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile

/**
 * Collapses the nearest parent code block folding.
 */
class CollapseCodeBlockHandler: CollapseBlockHandler {
  override fun invoke(project: Project, editor: Editor, file: PsiFile) {
    // Stays -1 when nothing is collapsed, so the caret is left where it is.
    var targetCaretOffset = -1
    val foldingModel = editor.foldingModel
    foldingModel.runBatchFoldingOperation {
      val caretOffset = editor.caretModel.offset
      val foldingModelEx = foldingModel as FoldingModelEx
      var nestedRegion: FoldRegion? = null
      // Both bounds are inclusive, so a caret exactly at a region's start or end still counts as
      // inside it.
      for (region in foldingModelEx.allFoldRegions.filter { it.isExpanded && it.startOffset <= caretOffset && it.endOffset >= caretOffset }) {
        if (region.getUserData(CODE_BLOCK_MARK) != true && CollapseExpandImplementationsHandler.getDefinitionMark(region) != true) continue

        // Keeps the innermost region: with regions 0..100 and 10..50 around caret 20, 10..50
        // replaces 0..100 because it lies inside it.
        if (nestedRegion == null
            || nestedRegion.startOffset <= region.startOffset && nestedRegion.endOffset >= region.endOffset) {
          // pick nested region
          nestedRegion = region
        }
      }
      if (nestedRegion != null) {
        nestedRegion.isExpanded = false
        targetCaretOffset = nestedRegion.endOffset
      }
    }

    // The caret moves only after the batch operation has finished.
    if (targetCaretOffset >= 0) {
      editor.caretModel.moveToOffset(targetCaretOffset)
    }
  }

  companion object {
    private val CODE_BLOCK_MARK: Key<Boolean> = Key.create("explicit.fold.region.codeblock.mark")

    fun setCodeBlockMark(region: FoldRegion, value: Boolean) {
      region.putUserData(CODE_BLOCK_MARK, value)
    }
  }
}
