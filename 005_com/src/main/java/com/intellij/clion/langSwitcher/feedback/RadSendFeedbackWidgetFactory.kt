/*
 * Registers a status bar widget that offers a send-feedback text entry. The widget is available
 * only when the "rad.feedback.form" registry flag is on and
 * CLionLanguagePluginKind.isCurrentNova() returns true. Even then it stays off until the user
 * enables it. Each project's display is delegated to a RadSendFeedbackWidgetPresentation.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import kotlinx.coroutines.CoroutineScope

private class RadSendFeedbackWidgetFactory : StatusBarWidgetFactory, WidgetPresentationFactory {

    companion object Constants {
        /**
         * Identifier returned by getId for this widget.
         */
        val ID = "RadSendFeedbackWidget"
    }

    override fun getId(): String {
        return ID
    }

    override fun getDisplayName(): String {
        return RadFeedbackBundle.message("widget.send.feedback")
    }

    override fun isAvailable(project: Project): Boolean {
        return Registry.`is`("rad.feedback.form") && CLionLanguagePluginKind.isCurrentNova()
    }

    override fun isEnabledByDefault(): Boolean {
        return false
    }

    override fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation {
        return RadSendFeedbackWidgetPresentation(context.project)
    }
}
