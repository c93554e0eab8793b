/*
 * Lays out a settings panel in a one-column GridBagLayout, with a checkbox strip above a given
 * policy editor. The checkbox starts from the current value of usesUE4CodingStandardNaming and
 * writes each toggle straight back into that property of the page content.
 */
package com.jetbrains.rider.cpp.configurations

import com.jetbrains.rd.util.reactive.getValueOrThrow
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.model.CppNamingPageContent
import com.jetbrains.rider.settings.tree.renderers.Common.Resources.highlightedBackgroundColor
import java.awt.FlowLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ItemEvent
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

class CppNamingPanel(policyEditor: JComponent, content: CppNamingPageContent) : JPanel() {
    init {
        val toolPanel = JPanel(FlowLayout(FlowLayout.LEFT))
        toolPanel.background = highlightedBackgroundColor
        // Both content properties are read only once, when the panel is built, so later changes to
        // them do not update the checkbox or the strip's visibility.
        val isEnabled = JCheckBox(RiderCppCoreBundle.message("configurations.CppNamingPanel.UnrealCheckbox.text"), content.usesUE4CodingStandardNaming.getValueOrThrow())
        isEnabled.background = highlightedBackgroundColor
        isEnabled.addItemListener {
            content.usesUE4CodingStandardNaming.set(it.stateChange == ItemEvent.SELECTED)
        }
        toolPanel.add(isEnabled)

        layout = GridBagLayout()
        val gbc = GridBagConstraints()
        gbc.anchor = GridBagConstraints.FIRST_LINE_START
        gbc.fill = GridBagConstraints.BOTH
        gbc.gridx = 0
        gbc.gridy = 0
        gbc.weightx = 1.0

        // The strip is hidden rather than left out, so row 0 still exists and the editor always
        // sits in row 1.
        if (!content.isUE4Solution.getValueOrThrow())
            toolPanel.isVisible = false
        add(toolPanel, gbc)

        // Only the editor row gets vertical weight, so extra height goes to it while the strip
        // keeps its preferred height.
        gbc.weighty = 1.0
        gbc.gridy++
        add(policyEditor, gbc)
    }
}
