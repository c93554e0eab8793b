package com.jetbrains.rdclient.usages

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.EditorMarkupModelImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.psi.PsiFile

/**
 * Highlights in [editor] the read and write usages that the backend found, in place of the usages it highlighted there
 * before.
 */
class FrontendHighlightUsagesHandler(
  private val readUsages: List<TextRange>,
  private val writeUsages: List<TextRange>,
  private val editor: Editor,
  private val file: PsiFile
) {
  companion object {
    private val HIGHLIGHTERS = Key.create<List<RangeHighlighter>>("FrontendHighlightUsagesHandler.highlighters")
    val READ_USAGE: TextAttributesKey = TextAttributesKey.createTextAttributesKey("SEARCH_RESULT_ATTRIBUTES")
    val WRITE_USAGE: TextAttributesKey = TextAttributesKey.createTextAttributesKey("WRITE_SEARCH_RESULT_ATTRIBUTES")
  }

  fun highlightUsages() {
    val markupModel = EditorMarkupModelImpl.of(editor)
    editor.getUserData(HIGHLIGHTERS)?.forEach(markupModel::removeHighlighter)
    val highlighters = readUsages.map { UsageHighlighter(editor.document, it, READ_USAGE) } +
                       writeUsages.map { UsageHighlighter(editor.document, it, WRITE_USAGE) }
    highlighters.forEach(markupModel::addHighlighter)
    editor.putUserData(HIGHLIGHTERS, highlighters)
  }

  private class UsageHighlighter(private val document: Document, private val range: TextRange, private val key: TextAttributesKey)
    : UserDataHolderBase(), RangeHighlighter {
    override fun getDocument(): Document = document
    override fun getStartOffset(): Int = range.startOffset
    override fun getEndOffset(): Int = range.endOffset
    override fun getTextAttributesKey(): TextAttributesKey = key
  }
}
