/*
 * Filters the gutter marks on a line before they are shown. Marks that did not come from the
 * backend pass through untouched. Backend marks are kept only for recursion, CT debug and
 * navigation attribute ids, and two or more navigation marks collapse into a single composite
 * icon. Navigation marks are added last, after every other kept mark.
 */
package com.jetbrains.cidr.radler.bulb

import com.intellij.codeInsight.daemon.GutterMark
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.editor.GutterMarkPreprocessor
import com.intellij.openapi.editor.GutterMarkWrapper
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.jetbrains.rdclient.daemon.highlighters.gutterMarks.FrontendGutterIconRenderer
import com.jetbrains.rdclient.daemon.util.getBackendAttributeId
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds
import icons.CidrLangIcons
import javax.swing.Icon

internal class RadGutterMarkPreprocessor : GutterMarkPreprocessor {
  override fun processMarkers(originalGutters: List<GutterMark>): List<GutterMark> {
    // An empty list is returned as the same instance.
    if (originalGutters.isEmpty()) {
      return originalGutters
    }

    val allowedNavigationGutters = mutableListOf<GutterMark>()
    val processedGutters = mutableListOf<GutterMark>()
    var recursionGutterAttachedToLine = false

    for (gutterMark in originalGutters) {
      if (gutterMark !is FrontendGutterIconRenderer) {
        // Let other gutters pass if they are not ReSharper C++ gutter
        processedGutters.add(gutterMark)
        continue
      }

      // A backend mark without an attribute id is dropped.
      val attributeId = gutterMark.highlighter.getBackendAttributeId() ?: continue

      if (attributeId in NAVIGATION_ATTRIBUTE_IDS) {
        // collect navigation gutters separately to combine them if there are more than one
        allowedNavigationGutters.add(gutterMark)
        continue
      }

      // A later recursion mark on the same line fails this test and is dropped, because any mark
      // not matched below falls off the loop.
      if (attributeId == ReSharperAttributesIds.RECURSION && !recursionGutterAttachedToLine) {
        // keep only the first recursion gutter
        processedGutters.add(gutterMark)
        recursionGutterAttachedToLine = true
        continue
      }

      if (attributeId == "ReSharper C++ CT Debug") {
        processedGutters.add(gutterMark)
        continue
      }
    }

    // With zero or one navigation mark, the marks are kept as they are. For example, [plain,
    // Overrides, Recursion, Recursion, Implements] becomes [plain, Recursion,
    // composite(Overrides)].
    if (allowedNavigationGutters.size <= 1) {
      processedGutters.addAll(allowedNavigationGutters)
    } else {
      // display a single gutter icon for all navigation gutters
      val compositeNavigationMark = RadCompositeNavigationGutter(allowedNavigationGutters[0] as FrontendGutterIconRenderer)
      processedGutters.add(compositeNavigationMark)
    }

    return processedGutters
  }

  /**
   * Wraps one backend mark with a multi-arrow icon aligned right. Two wrappers are equal when they
   * wrap equal marks, and the hash code matches that rule.
   */
  class RadCompositeNavigationGutter(original: FrontendGutterIconRenderer) : GutterMarkWrapper<FrontendGutterIconRenderer>(original) {
    override fun getIcon(): Icon = CidrLangIcons.GutterMultiArrows
    override fun getAlignment(): GutterIconRenderer.Alignment = GutterIconRenderer.Alignment.RIGHT
    override fun getClickAction(): AnAction? = originalMark.clickAction
    override fun getWeight(): Int = 0
    override fun equals(other: Any?): Boolean = other is RadCompositeNavigationGutter && other.originalMark == originalMark
    override fun hashCode(): Int = originalMark.hashCode()
  }
}
