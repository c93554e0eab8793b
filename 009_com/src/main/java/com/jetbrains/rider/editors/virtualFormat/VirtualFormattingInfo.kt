package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.VirtualFormattingHighlighterModel

/**
 * What one virtual-formatting highlighter of the backend says: the whitespace [lineStartOffset, end) that starts a
 * line is shown, without changing the text, as wide as the column of [alignmentBaseOffset] plus [relativeSpaces].
 */
data class VirtualFormattingInfo(val id: Long, val alignmentBaseOffset: Int, val relativeSpaces: Int, val lineStartOffset: Int, val end: Int)

private val VIRTUAL_FORMATTING_INFO = Key.create<VirtualFormattingInfo>("RiderVirtualFormattingInfo")
private val VIRTUAL_WHITESPACE_FOLDING = Key.create<Boolean>("RiderVirtualWhitespaceFolding")

fun RangeHighlighter.setVirtualFormattingInfo(info: VirtualFormattingInfo?) = putUserData(VIRTUAL_FORMATTING_INFO, info)

fun RangeHighlighter.getVirtualFormattingInfo(): VirtualFormattingInfo? = getUserData(VIRTUAL_FORMATTING_INFO)

fun VirtualFormattingHighlighterModel.doesModelRepresentInfo(info: VirtualFormattingInfo): Boolean =
  info == VirtualFormattingInfo(id, alignmentBaseOffset, relativeSpaces, lineStartOffset, end)

/** True for a fold region that shows virtual whitespace; null for any other region. */
var FoldRegion.isVirtualWhitespaceFolding: Boolean?
  get() = getUserData(VIRTUAL_WHITESPACE_FOLDING)
  set(value) = putUserData(VIRTUAL_WHITESPACE_FOLDING, value)
