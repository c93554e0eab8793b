package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.JsonDataProvider
import com.intellij.platform.feedback.dialog.uiBlocks.TextDescriptionProvider
import com.intellij.ui.dsl.builder.panel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import javax.swing.JComponent

/**
 * The survey dialog: one panel of [blocks]. OK is refused while a block's check fails; else the panel is applied and
 * the answers are collected as text and as JSON. A test form ([forTest]) only logs them.
 */
class RadFeedbackDialog(project: Project?, private val forTest: Boolean, private val blocks: List<FeedbackBlock>) : DialogWrapper(project) {
    val panel = panel { blocks.forEach { it.addToPanel(this) } }

    var feedbackText: String? = null
        private set
    var feedbackJson: JsonObject? = null
        private set

    init {
        title = RadFeedbackBundle.message("dialog.feedback.title")
        setOKButtonText(RadFeedbackBundle.message("dialog.feedback.ok"))
        init()
    }

    override fun createCenterPanel(): JComponent = panel

    public override fun doOKAction() {
        val errors = panel.validateAll()
        if (errors.isNotEmpty()) {
            LOG.warn(errors.joinToString("; ") { it.message })
            return
        }
        panel.apply()
        feedbackText = buildString { blocks.filterIsInstance<TextDescriptionProvider>().forEach { it.collectBlockTextDescription(this) } }
        feedbackJson = buildJsonObject { blocks.filterIsInstance<JsonDataProvider>().forEach { it.collectBlockDataToJson(this) } }
        LOG.info((if (forTest) "test survey answers (not sent): " else "survey answers: ") + feedbackJson)
        super.doOKAction()
    }

    private companion object {
        val LOG = Logger.getInstance(RadFeedbackDialog::class.java)
    }
}
