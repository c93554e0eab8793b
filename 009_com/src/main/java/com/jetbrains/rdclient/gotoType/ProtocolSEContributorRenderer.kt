/*
 * Renders one search result row as a panel with a colored text component on the left and a glyph
 * component on the right, separated by a transparent spacer that takes the leftover width. Each
 * call clears the same panel and rebuilds both sides from the item's most recent search data and
 * its precomputed renderer data. Each text part is turned into attributes, marked for problem
 * files or tinted, and then split by the search pattern so matches are highlighted.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ui.isGrayed
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rdclient.util.idea.ui.toSimpleTextAttributes
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Insets
import javax.accessibility.AccessibleContext
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

class ProtocolSEContributorRenderer(val project: Project) : JPanel(BorderLayout()),
    ListCellRenderer<ProtocolNavigationItem> {
  override fun getListCellRendererComponent(list: JList<out ProtocolNavigationItem>, value: ProtocolNavigationItem,
                                            index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
    // The panel is reused for every row, so the previous row's children must be removed before new
    // ones are added.
    removeAll()
    // Asks the popup host for the latest version of the result, so the row can show data newer
    // than what the item was created with.
    val searchItemData = value.gotoHostPopup.getRecentVersionOfResult(value.searchItemData)
    val presentationData = value.rendererData
    val textTint = presentationData.textTint

    val isProblemFile = presentationData.isProblemFile

    var bgColor = presentationData.scopeColor

    val leftRenderer = ListCellSimpleColoredComponent(list, isSelected, cellHasFocus)

    background = if (isSelected) UIUtil.getListSelectionBackground(true) else bgColor

    leftRenderer.background = background
    leftRenderer.icon = searchItemData.iconId?.let { fromModel(it) }
    // Zeroes the top, left and bottom padding but keeps the right padding, so the text sits
    // against the row's left edge.
    leftRenderer.ipad = Insets(0, 0, 0, leftRenderer.ipad.right)

    // When the registry flag is on, unselected rows get a null pattern, so matches are highlighted
    // only in the selected row.
    val patternToUse = if (Registry.`is`("ide.highlight.match.in.selected.only") && !isSelected) null else value.pattern

    appendMatchFragments(patternToUse, leftRenderer, searchItemData, leftRenderer.background, isProblemFile, textTint)

    val rightRenderer = ListCellSimpleColoredComponent(list, isSelected, cellHasFocus)

    rightRenderer.icon = value.getGlyphIcon()
    rightRenderer.setIconOnTheRight(true)
    val text = searchItemData.glyphText
    if (text != null) {
      rightRenderer.append(text, SimpleTextAttributes.GRAY_ATTRIBUTES)
    }

    // The transparent spacer fills the center, which keeps the text at the west edge and the glyph
    // at the east edge while the panel background shows between them.
    val spanner = JPanel()
    spanner.isOpaque = false
    add(spanner, BorderLayout.CENTER)

    add(rightRenderer, BorderLayout.EAST)
    add(leftRenderer, BorderLayout.WEST)

    return this
  }

  /**
   * A grayed foreground in a problem file gets a red wave color, with style and colors kept
   * because -1 and nulls mean unchanged. The tint replaces the foreground when there is none, or
   * when the text is grayed with a red value below 55 or above 200. For example, a grayed
   * (128,128,128) stays untinted, while (30,30,30) is tinted if it counts as grayed. Both checks
   * read the original color, so one part can get both changes.
   */
  private fun SimpleTextAttributes.modifyAttributes(isProblemFile: Boolean, textTint: Color?): SimpleTextAttributes {
    var attributes = this
    val rgbColor = this@modifyAttributes.fgColor?.let {
      RgbColor(it.red, it.green, it.blue)
    }
    if (isProblemFile && rgbColor?.let { isGrayed(it) } == true) {
      attributes = attributes.derive(-1, null, null, JBColor.RED)
    }
    // Tint applies to text without color, or to grayed text outside the mid-gray range
    if (textTint != null && (rgbColor == null || (isGrayed(rgbColor) && rgbColor.red !in 55..200))) {
      attributes = attributes.derive(-1, textTint, null, null)
    }
    return attributes
  }

  /**
   * Runs the base renderer setup once in init with itself as the value, taking the list's colors
   * for the given selection and focus state. customizeCellRenderer adds no text, and the empty
   * setOpaque keeps it opaque after init.
   */
  private class ListCellSimpleColoredComponent(list: JList<*>, isSelected: Boolean, hasFocus: Boolean) : ColoredListCellRenderer<Any>() {
    init {
      getListCellRendererComponent(list, this, 0, isSelected, hasFocus)
      super.setOpaque(true)
    }

    override fun setOpaque(isOpaque: Boolean) {
    }

    override fun customizeCellRenderer(list: JList<out Any>,
                                       value: Any?,
                                       index: Int,
                                       selected: Boolean,
                                       hasFocus: Boolean) {
    }
  }

  private fun appendMatchFragments(pattern: String?,
                                   component: SimpleColoredComponent,
                                   itemData: SearchItemData,
                                   background: Color,
                                   isProblemFile: Boolean,
                                   textTint: Color?) {
    for (part in itemData.displayText.parts) {
      val attributesToRender = part.toSimpleTextAttributes(background).modifyAttributes(isProblemFile, textTint)
      SearchUtil.appendFragments(pattern, part.text, attributesToRender.style, attributesToRender.fgColor, attributesToRender.bgColor, component)
    }
  }

  /**
   * The accessible context is created on first request and the same instance is returned
   * afterwards.
   */
  private val accessibleContextLazy = lazy { RendererAccessibleContext(this) }

  override fun getAccessibleContext(): AccessibleContext = accessibleContextLazy.value
}
