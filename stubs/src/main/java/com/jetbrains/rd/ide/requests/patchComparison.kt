// Stand-in for the rd client's comparison of a speculated patch with the backend's patch.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatch

fun SpeculativelyEqualsResult.isEqualOrEquivalent(): Boolean = this != SpeculativelyEqualsResult.Different

/** Equal when both patches carry the same changes; with [allowEquivalent], also when neither changes anything. */
fun speculativelyEquals(speculated: RdPatch?, backend: RdPatch?, allowEquivalent: Boolean): SpeculativelyEqualsResult = when {
  speculated == backend -> SpeculativelyEqualsResult.Equal
  speculated?.changes == backend?.changes -> SpeculativelyEqualsResult.Equal
  allowEquivalent && speculated?.changes.isNullOrEmpty() && backend?.changes.isNullOrEmpty() -> SpeculativelyEqualsResult.Equivalent
  else -> SpeculativelyEqualsResult.Different
}

/**
 * Whether two patches change overlapping text of the same document: ranges that overlap or touch, or a change that
 * replaces a whole text.
 */
fun isIntersecting(first: RdPatch, second: RdPatch): Boolean {
  val a = first.changes.filterIsInstance<com.jetbrains.rd.ide.model.RdDocumentChange>()
  val b = second.changes.filterIsInstance<com.jetbrains.rd.ide.model.RdDocumentChange>()
  return a.any { x ->
    b.any { y ->
      x.documentId == y.documentId && (x.isWholeTextReplaced == true || y.isWholeTextReplaced == true ||
                                       x.offset <= y.offset + y.oldText.length && y.offset <= x.offset + x.oldText.length)
    }
  }
}
