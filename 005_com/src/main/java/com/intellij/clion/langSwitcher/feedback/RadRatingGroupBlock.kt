/*
 * Shows a bold heading followed by one rating row per registered feature in the feedback dialog,
 * and requires every rating to be non-zero before the dialog can apply. Features are registered
 * through chained feature() calls before addToPanel builds the rows from that list. On apply, each
 * row copies its component's rating into its Feature. The text and JSON collectors then read those
 * stored ratings. Validation reruns whenever a rating component fires a "rating" property change,
 * so the required-rating error clears as soon as the user picks a value.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.util.addPropertyChangeListener
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.feedback.dialog.components.RatingComponent
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.JsonDataProvider
import com.intellij.platform.feedback.dialog.uiBlocks.TextDescriptionProvider
import com.intellij.ui.components.Label
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.util.ui.JBFont
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import java.awt.Component
import java.awt.Font
import java.beans.PropertyChangeListener

/**
 * Rating group block that displays multiple rating features
 */
class RadRatingGroupBlock(private val myLabel: String) : FeedbackBlock, TextDescriptionProvider, JsonDataProvider {
    
    /**
     * Holds the rating copied from the component on apply; it stays 0 until then, and 0 also
     * counts as "no rating".
     */
    private data class Feature(@NlsContexts.Label val label: String, val jsonLabel: String, var rating: Int = 0)
    
    private val myFeatures = mutableListOf<Feature>()
    
    /**
     * Returns this so calls can be chained, and must run before addToPanel, because rows are built
     * only for the features listed at that point.
     */
    fun feature(@NlsContexts.Label label: String, jsonLabel: String): RadRatingGroupBlock {
        myFeatures.add(Feature(label, jsonLabel))
        return this
    }
    
    override fun addToPanel(panel: Panel) {
        panel.row {
            addLabelRow(this@RadRatingGroupBlock, this)
        }.bottomGap(BottomGap.SMALL)
        
        // Only the last row gets a medium gap to set the group apart from what follows; with three
        // features, indices 0 and 1 get SMALL and index 2 gets MEDIUM.
        myFeatures.forEachIndexed { index, feature ->
            val isLast = index == myFeatures.size - 1
            panel.row(feature.label) {
                buildRatingRow(feature, this)
            }.layout(RowLayout.LABEL_ALIGNED).bottomGap(if (isLast) BottomGap.MEDIUM else BottomGap.SMALL)
        }
    }
    
    /**
     * Writes the heading, one "label: rating" line per feature and a trailing blank line; before
     * apply every rating reads 0.
     */
    override fun collectBlockTextDescription(stringBuilder: StringBuilder) {
        stringBuilder.append(myLabel).append('\n')
        myFeatures.forEach { feature ->
            stringBuilder.append("${feature.label}: ${feature.rating}").append('\n')
        }
        stringBuilder.append('\n')
    }
    
    /**
     * Keys use jsonLabel rather than the displayed label, so translated labels do not change the
     * JSON field names.
     */
    override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
        myFeatures.forEach { feature ->
            jsonObjectBuilder.put(feature.jsonLabel, feature.rating)
        }
    }
    
    private fun addLabelRow(block: RadRatingGroupBlock, row: Row) {
        Label(block.myLabel).apply {
            // Derives the bold font from the label's current font so its size and family are kept.
            font = JBFont.create(font.deriveFont(Font.BOLD), false)
            row.cell(this)
        }
    }
    
    private fun Cell<RatingComponent>.readRatingFromCell(feature: Feature) {
        feature.rating = this.component.myRating
    }
    
    private fun RatingComponent.isRatingEmpty(): Boolean {
        return this.myRating == 0
    }
    
    private fun createRatingValidationRequestor(component: RatingComponent): DialogValidationRequestor {
        return DialogValidationRequestor { parent, validate ->
            component.addRatingChangeListener(parent, validate)
        }
    }
    
    /**
     * The listener is registered against the parent disposable, so it is removed when that parent
     * is disposed.
     */
    private fun Component.addRatingChangeListener(parent: Disposable?, validate: () -> Unit) {
        // The new value must be an Int; any change of the rating triggers validation
        addPropertyChangeListener("rating", parent, PropertyChangeListener { event ->
            event.newValue as Int
            validate()
        })
    }
    
    private fun buildRatingRow(feature: Feature, row: Row) {
        // Empty label used only as a spacer, with a column gap before the rating component.
        row.label("").gap(RightGap.COLUMNS)
        val cell = row.createRatingCell()
        // Apply copies the rating into the feature, but errorOnApply blocks the apply while the
        // component still reports 0.
        cell.onApply { cell.readRatingFromCell(feature) }
            .errorOnApply(RadFeedbackBundle.message("dialog.feedback.rating.required")) { it.isRatingEmpty() }
            .validationRequestor(DialogValidationRequestor.WithParameter<RatingComponent> { createRatingValidationRequestor(it) })
            .align(AlignX.LEFT)
    }
}

/**
 * Each call creates a new RatingComponent, so every feature row has its own independent rating
 * state.
 */
private fun Row.createRatingCell(): Cell<RatingComponent> = cell(RatingComponent())
