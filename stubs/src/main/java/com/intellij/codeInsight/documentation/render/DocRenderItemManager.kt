// Stand-in for the host platform's manager of the inline documentation items of editors: keeps them per editor.
package com.intellij.codeInsight.documentation.render

import com.intellij.openapi.editor.Editor
import java.util.Collections
import java.util.WeakHashMap

class DocRenderItemManager {
  private val items = Collections.synchronizedMap(WeakHashMap<Editor, MutableList<DocRenderItem>>())

  fun getItems(editor: Editor): List<DocRenderItem> = items[editor]?.toList() ?: emptyList()

  fun addItem(item: DocRenderItem) {
    items.getOrPut(item.editor) { Collections.synchronizedList(ArrayList()) }.add(item)
  }

  fun removeAllItems(editor: Editor) {
    items.remove(editor)
  }

  companion object {
    private val instance = DocRenderItemManager()

    @JvmStatic
    fun getInstance(): DocRenderItemManager = instance
  }
}
