/*
 * Turns protocol hyperlink highlighter models into clickable editor hyperlinks. It claims only
 * HyperlinkHighlighterModel instances. initialize attaches a HyperlinkInfo whose click sends the
 * model id back over HyperlinkNavigateModel. compare delegates to the shared comparator. move
 * rebuilds the model at new offsets.
 */
package com.jetbrains.rdclient.daemon.highlighters.hyperlink

import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HyperlinkHighlighterModel
import com.jetbrains.rd.ide.model.HyperlinkNavigateModel
import com.jetbrains.rd.platform.daemon.TextAttributesRegistrationHost
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator

class FrontendHyperlinkHighlighterModelHandler(
  private val editor: EditorImpl,
  val project: Project?,
  private val hyperlinkNavigateModel: HyperlinkNavigateModel,
) : IProtocolHighlighterModelHandler {
  override fun accept(model: HighlighterModel): Boolean = model is HyperlinkHighlighterModel
  override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
    // Relies on accept having returned true for this model; any other model type throws
    // ClassCastException here.
    model as HyperlinkHighlighterModel
    val hyperlinkInfo = object : HyperlinkInfo {
      override fun navigate(project: Project) {
        // Navigation sends only the model id, so the target is resolved by whoever listens on the
        // other end of the protocol.
        hyperlinkNavigateModel.navigate.fire(model.id)
      }

      override fun includeInOccurenceNavigation(): Boolean = model.includeInOccurenceNavigation
    }
    // A key name from the model is resolved to a registered TextAttributesKey; when it is null the
    // highlighter's attributes stay as they are.
    model.textAttributesKey?.let { highlighter.setTextAttributesKey(TextAttributesRegistrationHost.getInstance().getTextAttributesKey(it)) }

    EditorHyperlinkSupport.get(editor)
      .createHyperlink(highlighter, hyperlinkInfo)
  }

  override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
    return HighlighterModelAgnosticComparator.compare(model, highlighter)
  }

  override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
    model as HyperlinkHighlighterModel
    // Arguments must follow the constructor's order; only the last two change, so move(10, 25, m)
    // gives a copy of m spanning offsets 10 to 25.
    return HyperlinkHighlighterModel(
      model.includeInOccurenceNavigation,
      model.layer,
      model.isExactRange,
      model.documentVersion,
      model.isGreedyToLeft,
      model.isGreedyToRight,
      model.isThinErrorStripeMark,
      model.textToHighlight,
      model.textAttributesKey,
      model.id,
      model.properties,
      startOffset,
      endOffset
    )
  }
}
