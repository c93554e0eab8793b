// Stand-in for the rd platform's offset shifting: where an offset moves to through a run of document changes.
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentChange

/**
 * [offset] after each change in turn: text inserted before it or at it moves it right, text removed before it moves
  * it left, and an offset inside replaced text keeps its distance from the start, up to the end of the new text.
 */
fun shiftOnePoint(changes: List<RdDocumentChange>, offset: Int): Int {
  var result = offset
  for (change in changes) {
    if (change.isWholeTextReplaced == true) {
      result = minOf(result, change.newText.length)
      continue
    }
    val removedEnd = change.offset + change.oldText.length
    result = when {
      result < change.offset -> result
      result >= removedEnd -> result - change.oldText.length + change.newText.length
      else -> change.offset + change.newText.length.coerceAtMost(result - change.offset)
    }
  }
  return result
}
