package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key

/**
 * What a folding highlighter from the backend says about its fold region, kept on the highlighter.
 * [regions] are the fold regions made for it, one per editor of the document.
 */
data class FoldingInfo(
  val placeholderText: String,
  val attributeId: String?,
  val groupId: Long?,
  val collapsedByDefault: Boolean,
  val neverExpands: Boolean,
  val isDefinition: Boolean,
  val isCodeBlock: Boolean,
  val isDocComment: Boolean,
) {
  val regions: MutableList<FoldRegion> = ArrayList()
}

/** The folded state of a backend region that was removed, so that the same region gets it back. */
data class FoldingRestoreRecord(val start: Int, val end: Int, val attributeId: String?, val placeholderText: String)

private val FOLDING_INFO_KEY = Key.create<FoldingInfo>("FoldingInfo")

fun RangeHighlighter.getFoldingInfo(): FoldingInfo? = getUserData(FOLDING_INFO_KEY)

fun RangeHighlighter.putFoldingInfo(info: FoldingInfo?) = putUserData(FOLDING_INFO_KEY, info)
