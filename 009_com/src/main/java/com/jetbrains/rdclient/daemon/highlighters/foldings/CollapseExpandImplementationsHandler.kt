/*
 * Expands or collapses every fold region tagged with the implementation mark, in one batch folding
 * operation, after asking CodeFoldingManager to refresh the editor's regions. The mark is set and
 * read through the companion functions, which CollapseCodeBlockHandler also consults.
 */
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.codeInsight.CodeInsightActionHandler
import com.intellij.codeInsight.folding.CodeFoldingManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * myExpand is the state given to every marked region: true expands, false collapses.
 */
class CollapseExpandImplementationsHandler(private val myExpand: Boolean) : CodeInsightActionHandler  {

    companion object {
        private val IMPLEMENTATION_MARK: Key<Boolean> = Key.create("explicit.fold.region.implementation.mark")

        fun setDefinitionMark(region: FoldRegion, value: Boolean) {
            region.putUserData(IMPLEMENTATION_MARK, value)
        }

        fun getDefinitionMark(region: FoldRegion): Boolean? {
            return region.getUserData(IMPLEMENTATION_MARK)
        }
    }

  override fun invoke(project: Project, editor: Editor, file: PsiFile) {
    val codeFoldingManager = CodeFoldingManager.getInstance(project)
    // Regions are refreshed first so the list read next reflects the update.
    codeFoldingManager.updateFoldRegions(editor)
    val foldRegions = editor.foldingModel.allFoldRegions
    val modificationTask = Runnable {
      for (region in foldRegions) {
        // Only an explicit true counts; unmarked regions and regions marked false are left as they
        // are.
        if (region.getUserData(IMPLEMENTATION_MARK) == true) {
          region.isExpanded = myExpand
        }
      }
    }
    editor.foldingModel.runBatchFoldingOperation(modificationTask)
  }

  /**
   * Returns null, so no element is asked to be made writable.
   */
  override fun getElementToMakeWritable(currentFile: PsiFile): PsiElement? {
    return null
  }
}
