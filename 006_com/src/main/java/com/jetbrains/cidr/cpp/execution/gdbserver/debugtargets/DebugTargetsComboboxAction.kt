/*
 * Provides a toolbar combo widget for picking the debug target used with the selected run
 * configuration. The action hides itself unless DebugTargetService reports targets as enabled and
 * available; otherwise it shows either the selected target or the native target. Its custom button
 * uses run-widget styling and opens a popup built from DebugTargetsActionGroup. DebugTargetAction
 * writes its target into the service's selectedDebugTarget, which the next update reads back to
 * refresh the label and icon.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.RunManager
import com.intellij.execution.ui.TogglePopupAction
import com.intellij.ide.ui.laf.darcula.ui.ToolbarComboWidgetUiSizes
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JBUI.CurrentTheme.RunWidget
import java.awt.Insets
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

internal class DebugTargetsComboboxAction : TogglePopupAction(), DumbAware, CustomComponentAction,
    ActionRemoteBehaviorSpecification.FrontendThenBackend {
    override fun getActionUpdateThread() = ActionUpdateThread.BGT
    override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
        return DebugTargetsButton(DebugTargetsActionGroup(this), presentation, place)
    }

    override fun update(e: AnActionEvent) {
        val project = e.project
        val debugTargetService = project?.service<DebugTargetService>()
        // Both a missing project and disabled or unavailable targets lead here, so the widget is
        // hidden rather than shown greyed out.
        if (debugTargetService == null || !debugTargetService.targetsEnabledAndAvailable()) {
            e.presentation.setEnabledAndVisible(false)
            return
        }

        // The non-null assertion cannot fail: a null project gives a null service, which has
        // already returned above.
        val config = RunManager.getInstance(project!!).selectedConfiguration
        val runCfg = if (config == null) null else config.configuration
        val selectedTarget = debugTargetService.selectedDebugTarget
        // When no configuration is selected, or the selected target cannot run it, control goes to
        // the native fallback below.
        if (runCfg != null && selectedTarget.canRun(runCfg)) {
            e.presentation.setText(selectedTarget.displayName)
            e.presentation.setIcon(selectedTarget.icon)
            e.presentation.setPopupGroup(true)
            // Only in this branch is the group marked performable, and only here is the Got It
            // selector hint requested.
            e.presentation.setPerformGroup(true)
            DebugTargetsGotItNotifier.showGotItSelector(project)
        } else {
            // Fall back to the native target's presentation
            e.presentation.setText(NativeDebugTarget.displayName)
            e.presentation.setIcon(NativeDebugTarget.icon)

            e.presentation.setPopupGroup(true)
            // With perform disabled, the widget acts only as a popup opener while showing the
            // fallback target.
            e.presentation.setPerformGroup(false)
        }
    }

    /**
     * A new group is built on each call, with this action passed in, matching the group used for
     * the custom button.
     */
    override fun getActionGroup(e: AnActionEvent): ActionGroup = DebugTargetsActionGroup(this)

    private class DebugTargetsButton : ActionButtonWithText {
        // The size supplier fixes a 16-unit minimum width and the run widget's toolbar height.
        constructor(action: AnAction, presentation: Presentation, place: String) : super(
            action, presentation, place, { JBUI.size(16, RunWidget.toolbarHeight()) }
        ) {
            this.setForeground(RunWidget.FOREGROUND)
            this.horizontalTextAlignment = SwingConstants.LEFT
            this.updateFont()
            this.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    // Only a left press with Shift held is consumed: it opens the named debug
                    // target settings; any other press is left to the button, which opens the popup.
                    if (!SwingUtilities.isLeftMouseButton(e)) return
                    if (e.isShiftDown) {
                        e.consume()
                        // The event is already consumed, so if no project is in the data context
                        // the press does nothing at all.
                        val project = this@DebugTargetsButton.getDataContext().getData(CommonDataKeys.PROJECT) ?: return
                        ShowSettingsUtil.getInstance()
                            .showSettingsDialog<NamedDebugTargetConfigurable?>(project, NamedDebugTargetConfigurable::class.java)
                    }
                }
            })
        }

        // The font is reapplied after the superclass resets the UI, so theme changes keep the
        // selector font.
        override fun updateUI() {
            super.updateUI()
            this.updateFont()
        }

        fun updateFont() {
            this.setFont(RunWidget.configurationSelectorFont())
        }

        // Text sits 10 units from the left edge and 6 from the right, leaving room for the down
        // arrow.
        override fun getMargins(): Insets = JBInsets(0, 10, 0, 6)
        override fun iconTextSpace() = ToolbarComboWidgetUiSizes.gapAfterLeftIcons
        override fun shallPaintDownArrow() = true
    }

    /**
     * Enabled is fixed when the item is created, so a disabled item stays greyed out until the
     * group is rebuilt.
     */
    class DebugTargetAction(
        val project: Project,
        val debugTarget: DebugTarget,
        private val enabled: Boolean
    ) :
        DumbAwareAction({ debugTarget.displayName }, debugTarget.icon) {
        override fun actionPerformed(e: AnActionEvent) {
            // This guard keeps a disabled item from changing the selection even if it is invoked
            // directly.
            if (!enabled) return
            val service: DebugTargetService = project.service<DebugTargetService>()
            service.selectedDebugTarget = debugTarget
        }

        override fun getActionUpdateThread() = ActionUpdateThread.BGT
        override fun update(e: AnActionEvent) {
            e.presentation.isEnabled = enabled
        }
    }
}
