/*
 * Sets up editor range highlighters from DefaultHighlighterModel data received over the protocol,
 * and rebuilds models at new offsets. initialize checks both argument types, then applies erase
 * marking, a text-attributes key and problem-view suppression. When the model carries info,
 * createHighlightInfo builds a HighlightInfo whose tooltip is either empty or fetched later
 * through the tooltip provider by model id. That info is then linked to the highlighter as its
 * error-stripe tooltip. accept, compare and move let the caller pick this handler, match models
 * with existing highlighters and shift ranges.
 */
package com.jetbrains.rdclient.daemon.highlighters.defaultHighlighters

import com.intellij.analysis.problemsView.toolWindow.ProblemViewSuppressor
import com.intellij.codeHighlighting.RainbowHighlighter
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.lang.annotation.ProblemGroup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.DefaultHighlighterModel
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.platform.daemon.TextAttributesRegistrationHost
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.highlighters.tooltips.FrontendAsyncTooltipHighlightInfo
import com.jetbrains.rdclient.daemon.highlighters.tooltips.FrontendEmptyTooltipHighlightInfo
import com.jetbrains.rdclient.daemon.highlighters.tooltips.FrontendTooltipProvider
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rdclient.daemon.util.getErrorStripeColor
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer

class FrontendDefaultHighlighterModelHandler(private val editorColorsManager: EditorColorsManager, private val tooltipProvider: FrontendTooltipProvider) : IProtocolHighlighterModelHandler {

  companion object {
    private val logger = Logger.getInstance(FrontendDefaultHighlighterModelHandler::class.java)
  }

  override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
    // A model of another kind is logged and ignored, leaving the highlighter unchanged.
    if (model !is DefaultHighlighterModel) {
      logger.warn("DefaultHighlighterModel was expected but got ${model::class.java}")
      return
    }
    // The setters used below need the extended highlighter interface, so any other implementation
    // is logged and skipped.
    val rangeHighlighter = highlighter as? RangeHighlighterEx ?: run {
      logger.warn("RangeHighlighterEx was expected but got ${highlighter::class.java}")
      return
    }

    // Erased models get the erase-marker attributes before any key is applied.
    if (model.erased) {
      rangeHighlighter.textAttributes = TextAttributes.ERASE_MARKER
    }
    val scheme = editorColorsManager.globalScheme

    // Without a key model the highlighter keeps whatever attributes it already has.
    model.textAttributesKey?.let { textAttributesKeyModel ->
      var textAttributesKey = FrontendHighlighterAttributeCustomizer.getTextAttributesKey(
        scheme,
        textAttributesKeyModel,
        model.properties.attributeId
      )
      // The customizer result wins; the registration host is the fallback lookup.
      if (textAttributesKey == null) {
        textAttributesKey = TextAttributesRegistrationHost.getInstance().getTextAttributesKey(textAttributesKeyModel)
      }
      // Prepares rainbow keys in the global scheme before the key is assigned to the highlighter.
      RainbowHighlighter.createLazyRainbowKeyIfNeed(textAttributesKey, scheme)

      rangeHighlighter.textAttributesKey = textAttributesKey
    }
    val highlightInfo = createHighlightInfo(TextRange(model.start, model.end), model)
    // Runs whether or not info exists; a missing info counts as not suppressed.
    ProblemViewSuppressor.setSuppressedInProblemView(rangeHighlighter, model.info?.suppressOnErrorStripe ?: false)
    // Null when the model has no info; then no tooltip, end-of-line flag or stripe color is set.
    if (highlightInfo != null) {
      highlightInfo.setHighlighter(rangeHighlighter)
      rangeHighlighter.isAfterEndOfLine = highlightInfo.isAfterEndOfLine
      rangeHighlighter.errorStripeTooltip = highlightInfo
      // Only severities above INFORMATION get an error-stripe color, and it is written only when
      // it differs from the current one.
      if (highlightInfo.severity > HighlightSeverity.INFORMATION) {
        val color = getErrorStripeColor(highlightInfo, scheme)
        val attr = rangeHighlighter.getErrorStripeMarkColor(scheme)
        if (color != attr) rangeHighlighter.setErrorStripeMarkColor(color)
      }
    }
  }

  override fun accept(model: HighlighterModel) = model is DefaultHighlighterModel

  override fun compare(model: HighlighterModel, highlighter: RangeHighlighter) = HighlighterModelAgnosticComparator.compare(model, highlighter)

  /**
   * Rebuilds the model with every field copied and only the offsets replaced; a model of another
   * type throws ClassCastException, so this relies on accept having returned true.
   */
  override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
    val highlighterModel = model as DefaultHighlighterModel
    return with(highlighterModel) {
      DefaultHighlighterModel(
        info, afterEndOfLine, needsUpdateOnTyping, erased, restrictCalculateTooltip,
        layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark,
        textToHighlight, textAttributesKey, id, properties, startOffset, endOffset)
    }
  }

  private fun createHighlightInfo(range: TextRange, model: DefaultHighlighterModel): HighlightInfo? {
    val modelHighlightInfo = model.info ?: return null
    val isAfterEOL = model.afterEndOfLine
    val needsUpdate = model.needsUpdateOnTyping

    val host = TextAttributesRegistrationHost.getInstance()
    val infoType = host.getHighlightInfoType(modelHighlightInfo.type)
    // The problem group only reports the group id from the model as its name.
    val problemGroup = object : ProblemGroup {
      override fun getProblemName(): String? = modelHighlightInfo.problemGroupId
    }

    // With tooltip calculation restricted, the info gets an empty tooltip; otherwise the tooltip
    // is requested later from tooltipProvider using the model id.
    return if (model.restrictCalculateTooltip)
      FrontendEmptyTooltipHighlightInfo(null, infoType, range, isAfterEOL, needsUpdate, problemGroup)
    else
      FrontendAsyncTooltipHighlightInfo(null, infoType, range, isAfterEOL, needsUpdate, model.id, tooltipProvider, problemGroup)
  }
}
