package com.intellij.clion.langSwitcher.feedback

import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.JsonDataProvider
import com.intellij.platform.feedback.dialog.uiBlocks.TextDescriptionProvider
import com.intellij.ui.components.Label
import com.intellij.ui.dsl.builder.Panel
import com.intellij.util.ui.JBFont
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import java.awt.Font
import javax.swing.ButtonGroup
import javax.swing.JRadioButton

/**
 * A bold label and one radio button per item; on apply each item's property takes its button's selection.
 */
class RadRadioGroupBlock(private val myLabel: String, private val myItems: List<RadioItemData>) : FeedbackBlock, TextDescriptionProvider, JsonDataProvider {
    override fun addToPanel(panel: Panel) {
        panel.row {
            cell(Label(myLabel).apply { font = JBFont.create(font.deriveFont(Font.BOLD), false) })
        }
        val group = ButtonGroup()
        myItems.forEach { item ->
            panel.row {
                val cell = cell(JRadioButton(item.label, item.property))
                group.add(cell.component)
                cell.onApply { item.property = cell.component.isSelected }
            }
        }
    }

    /** The header line, the label of each chosen item, then a blank line. */
    override fun collectBlockTextDescription(stringBuilder: StringBuilder) {
        stringBuilder.append(myLabel).append('\n')
        myItems.filter { it.property }.forEach { stringBuilder.append(it.label).append('\n') }
        stringBuilder.append('\n')
    }

    override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
        myItems.forEach { jsonObjectBuilder.put(it.jsonElementName, it.property) }
    }
}
