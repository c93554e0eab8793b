package com.jetbrains.rdclient.daemon.highlighters.indentGuides

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key

/** Keeps on each backend indent guide highlighter the indent level (in characters) that it guides. */
class FrontendIndentGuideHighlighterModelHandler {
  companion object {
    private val INDENT_LEVEL_KEY = Key.create<Int>("FrontendIndentGuideLevel")

    fun getIndentLevel(highlighter: RangeHighlighter): Int? = highlighter.getUserData(INDENT_LEVEL_KEY)

    fun putIndentLevel(highlighter: RangeHighlighter, level: Int?) = highlighter.putUserData(INDENT_LEVEL_KEY, level)
  }
}
