package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey

/**
 * Walks highlighters of type [T] in the order of their ranges: [current] with its [start], [end] and
 * [textAttributesKeys] until [atEnd]; [dispose] frees what the walk holds.
 */
interface THighlighterIterator<T> {
  fun atEnd(): Boolean

  fun advance()

  val current: T

  val start: Int

  val end: Int

  val textAttributesKeys: Array<TextAttributesKey>?

  fun dispose() {}
}
