/*
 * Shows a backend refactoring's usage list in a usage view and reports the user's include or
 * exclude choices back to the backend. The view model's enabled flag drives the component's
 * enabled state. Each batch of usages added by the backend is converted, appended to the view, and
 * followed by a delayed refresh through a merging queue. When checkboxes are not hidden, exclusion
 * changes in the view fire setChecked or setUnchecked events carrying each usage's index.
 */
package com.jetbrains.rider.refactorings.Pages.controls

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.RdUsageBase
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rdclient.usages.FrontendMergeableUsage
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.createUsage
import com.jetbrains.rider.model.refactorings.BeUsagesPanel
import com.jetbrains.rider.model.refactorings.CheckBoxesState
import com.jetbrains.rider.refactorings.Pages.components.RefactoringUsageView

import javax.swing.JComponent

class UsagesPanelViewControl : ViewBinder<BeUsagesPanel> {
    override fun bind(viewModel: BeUsagesPanel, lifetime: Lifetime): JComponent {
        val project = viewModel.projectId.toProject()
        val usageView = RefactoringUsageView(project, createUsageViewPresentation(), UsageTarget.EMPTY_ARRAY, null)

        // Requests arriving within 100 ms are merged, and the queue is tied to the view component
        // and disposed with a nested disposable of the binding lifetime.
        val updateQueue = MergingUpdateQueue("BeUsageView.Update", 100, true , usageView.component, lifetime.createNestedDisposable())

        usageView.component.minimumSize = JBUI.size(400, 300)

        viewModel.enabled.change.advise(lifetime) {
            usageView.component.isEnabled = it
        }

        val usagesModel = viewModel.content
        usagesModel.items.advise(lifetime) {
            // Each list event is treated as an addition whose new value is a whole batch of
            // backend usages, each converted against the same content model.
            it as IViewableList.Event.Add<List<RdUsageBase>>
            val newUsages = it.newValue.map { usageModel ->
                usageModel.createUsage(usagesModel, project) }
            for (usage in newUsages) {
                usageView.appendUsage(usage)
            }

            // Pending refreshes are cancelled before queuing a new one, so several quickly
            // arriving batches produce a single refresh.
            updateQueue.cancelAllUpdates()
            updateQueue.queue(object : Update("") {
                override fun run() {
                    usageView.setSearchInProgress(false)
                    // The view's own update requests finish before RULES_CHANGED is published, so
                    // filtering rules are reapplied to the complete list.
                    usageView.waitForUpdateRequestsCompletion()
                    project.messageBus.syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED).run()
                }
            })

            usageView.setSearchInProgress(false)
        }
        // The exclude listener is registered only when checkboxes are visible, so with Hidden no
        // checked state is sent back.
        if (viewModel.checkBoxesState != CheckBoxesState.Hidden) {
            usageView.addExcludeListener(lifetime.createNestedDisposable()) { usages, isExcluded ->
                for (usage in usages) {
                    // Usages that are not FrontendUsageBase are skipped, and for a mergeable usage
                    // each merged usage is reported before the usage itself.
                    val refactoringUsage = usage as? FrontendUsageBase ?: continue
                    val frontendMergeableUsage = usage as? FrontendMergeableUsage
                    frontendMergeableUsage?.mergedUsages?.forEach {
                        updateState(it, viewModel, isExcluded)
                    }
                    updateState(refactoringUsage, viewModel, isExcluded)
                }
            }
        }

        usageView.component.setAlignmentX(0f)
        return usageView.component
    }

    /**
     * Tab name, tab text and tool window title are empty, and usages are set to open in a new tab.
     */
    private fun createUsageViewPresentation(): UsageViewPresentation {
        val usageViewPresentation = UsageViewPresentation()
        usageViewPresentation.setTabName("")
        usageViewPresentation.setTabText("")
        usageViewPresentation.setToolwindowTitle("")
        usageViewPresentation.setOpenInNewTab(true)
        return usageViewPresentation
    }

    /**
     * Inclusion and exclusion are inverse: an excluded usage fires setUnchecked and an included
     * one fires setChecked, both keyed by the usage index.
     */
    private fun updateState(usage: FrontendUsageBase, viewModel: BeUsagesPanel, isExcluded: Boolean) {
        if (!isExcluded)
            viewModel.setChecked.fire(usage.index)
        else
            viewModel.setUnchecked.fire(usage.index)
    }
}
