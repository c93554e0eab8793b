// Stand-in for the frontend's gutter icon of a backend highlighter: the icon of the highlighter it belongs to.
package com.jetbrains.rdclient.daemon.highlighters.gutterMarks

import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.RangeHighlighter
import javax.swing.Icon

open class FrontendGutterIconRenderer(val highlighter: RangeHighlighter, private val icon: Icon) : GutterIconRenderer() {
  override fun getIcon(): Icon = icon

  override fun equals(other: Any?): Boolean = other is FrontendGutterIconRenderer && other.highlighter == highlighter && other.icon == icon

  override fun hashCode(): Int = highlighter.hashCode()
}
