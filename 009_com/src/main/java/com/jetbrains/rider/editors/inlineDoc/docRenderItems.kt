package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.documentation.render.DocRenderItem
import com.intellij.codeInsight.documentation.render.DocRenderItemManager
import com.intellij.openapi.editor.Editor

/** The rendered documentation item of [editor] whose comment holds [offset]; null without an editor or offset. */
fun tryFindDocRenderItem(editor: Editor?, offset: Int?): DocRenderItem? {
  if (editor == null || offset == null) return null
  return DocRenderItemManager.getInstance().getItems(editor).firstOrNull { it.textRange.containsOffset(offset) }
}
