// Stand-in for the rd UI library's RdLookupItemBase: a lookup item made from a backend completion item.
package com.jetbrains.rd.ui.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.jetbrains.rd.ide.model.CompletionItem

open class RdLookupItemBase(val completionItem: CompletionItem) : LookupElement() {
  /** The text shown for the item; null until the backend has filled it in. */
  open val displayName: String? get() = completionItem.displayName

  override fun getLookupString(): String = completionItem.text

  override fun renderElement(presentation: LookupElementPresentation) {
    presentation.itemText = displayName ?: completionItem.text
  }
}
