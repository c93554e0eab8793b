/*
 * Factory that puts the resolve-context widget on the status bar. It uses the widget's own ID
 * constant as its id, builds a new widget per project, and allows it on every project and status
 * bar.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.jetbrains.cidr.radler.RadBundle

class RadContextWidgetFactory : StatusBarWidgetFactory {
    override fun getId(): String = RadResolveContextWidget.ID

    override fun createWidget(project: Project): StatusBarWidget {
        return RadResolveContextWidget(project)
    }

    override fun getDisplayName(): String = RadBundle.message("configurable.name.c.resolve.context")

    override fun isAvailable(project: Project): Boolean = true

    /**
     * Nothing to release here; the widget's lifetime is tied to its own disposal.
     */
    override fun disposeWidget(widget: StatusBarWidget) {}

    override fun canBeEnabledOn(statusBar: StatusBar): Boolean = true
}
