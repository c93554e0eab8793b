/*
 * Connects virtual-formatting highlighter models sent over the protocol to editor range
 * highlighters. `accept` picks out `VirtualFormattingHighlighterModel`, and the other methods rely
 * on that choice. `initialize` copies the model's alignment data into a `VirtualFormattingInfo` on
 * the highlighter. `compare` uses that stored info to match a model to a highlighter. `move`
 * rebuilds the model at new offsets.
 */
package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.impl.RangeMarkerImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.VirtualFormattingHighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator

class RiderVirtualFormatterSupport : IProtocolHighlighterModelHandler {
    override fun accept(model: HighlighterModel): Boolean {
        return model is VirtualFormattingHighlighterModel
    }

    @Suppress("UnstableApiUsage", "EXPERIMENTAL_API_USAGE")
    override fun initialize(model: HighlighterModel,
                            highlighter: RangeHighlighter) {
        // If this is called with a model that `accept` would reject, it throws instead of leaving
        // the highlighter half set up.
        val virtualFormatterModel = model
                                        as? VirtualFormattingHighlighterModel
                                    ?: throw IllegalArgumentException("Should be the same model type as indicated by accept!")
        (highlighter as RangeMarkerImpl).stickingToRight = false
        highlighter.setVirtualFormattingInfo(VirtualFormattingInfo(virtualFormatterModel.id, virtualFormatterModel.alignmentBaseOffset, virtualFormatterModel.relativeSpaces, virtualFormatterModel.lineStartOffset, virtualFormatterModel.end))
    }

    @Suppress("UnstableApiUsage", "EXPERIMENTAL_API_USAGE")
    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        if (model !is VirtualFormattingHighlighterModel)
            return false
        // A highlighter that `initialize` never populated has no info, so it never matches.
        val info = highlighter.getVirtualFormattingInfo() ?: return false
        // A match needs both the generic highlighter comparison and the model's own check against
        // the stored formatting info.
        return HighlighterModelAgnosticComparator.compare(model, highlighter) && model.doesModelRepresentInfo(info)
    }

    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel? {
        // The unchecked cast throws `ClassCastException` for any model type other than the one
        // `accept` admits.
        model as VirtualFormattingHighlighterModel
        // Only the range changes: every other field is copied unchanged, and the new start and end
        // offsets go into the last two arguments.
        return VirtualFormattingHighlighterModel(model.alignmentBaseOffset, model.relativeSpaces, model.lineStartOffset, model.layer, model.isExactRange, model.documentVersion, model.isGreedyToLeft, model.isGreedyToRight, model.isThinErrorStripeMark, model.textToHighlight, model.textAttributesKey, model.id, model.properties, startOffset, endOffset)
    }
}
