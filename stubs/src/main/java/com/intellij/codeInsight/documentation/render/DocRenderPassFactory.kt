// Stand-in for the host platform's pass that finds the documentation comments of a file to render inline. Comments
// are found by the languages' inline documentation providers; no part registers one, so none are found here.
package com.intellij.codeInsight.documentation.render

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

class DocRenderPassFactory {
  /** The comments to render: each one's range. */
  class Items(val ranges: List<TextRange> = emptyList()) {
    val isEmpty: Boolean get() = ranges.isEmpty()
  }

  companion object {
    /** The documentation comments of [file] to render in [editor]. */
    @JvmStatic
    fun calculateItemsToRender(editor: Editor, file: PsiFile): Items = Items()

    /** Makes a rendered item of each comment in [items], collapsed at once or when painted ([collapseOnPaint]). */
    @JvmStatic
    fun applyItemsToRender(editor: Editor, project: Project, items: Items, collapseOnPaint: Boolean) {
      for (range in items.ranges) {
        DocRenderItemManager.getInstance().addItem(DocRenderItem(editor, null).also { it.textRange = range })
      }
    }
  }
}
