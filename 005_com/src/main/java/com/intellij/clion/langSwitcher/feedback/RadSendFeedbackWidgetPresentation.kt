package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.TextWidgetPresentation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.awt.Component
import java.awt.event.MouseEvent

/**
 * Displays a fixed, centered feedback label, emitted once as a single-value flow, and opens the
 * feedback dialog for its project when clicked.
 */
internal class RadSendFeedbackWidgetPresentation(val project: Project) : TextWidgetPresentation {
    override fun getAlignment(): Float {
        return Component.CENTER_ALIGNMENT
    }

    override fun text(): Flow<String> {
        return flowOf(RadFeedbackBundle.message("widget.send.feedback"))
    }

    /**
     * The mouse event is ignored, so every click opens the same dialog through the shared
     * companion function.
     */
    override fun getClickConsumer(): (MouseEvent) -> Unit {
        return { _ ->
            RadSendFeedbackAction.showFeedbackForm(project)
        }
    }
}
