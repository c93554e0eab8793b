/*
 * Builds the drop-down of debug targets behind the combobox. `update` and `actionPerformed` are
 * passed on to the combobox action. Children come from `DebugTargetService`: a named separator
 * opens each group, followed by one action per target, and the edit action always comes last.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.RunManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware
import com.jetbrains.cidr.cpp.CLionExecutionBundle

internal class DebugTargetsActionGroup(private val delegatingAction: DebugTargetsComboboxAction) : DefaultActionGroup(), DumbAware {
  init {
    templatePresentation.setDescription(CLionExecutionBundle.messagePointer("action.cpp.execution.gdbserver.debugtargets.DebugTargetsComboboxAction.description"))
  }

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) = delegatingAction.update(e)

  override fun actionPerformed(e: AnActionEvent) = delegatingAction.actionPerformed(e)

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    // If the event, project, selected configuration or its configuration is missing, the list is
    // empty and has no edit action either.
    e ?: return emptyArray()
    val project = e.project ?: return emptyArray()
    val selectedConfiguration = RunManager.getInstance(project).selectedConfiguration ?: return emptyArray()
    val runConfiguration = selectedConfiguration.configuration ?: return emptyArray()
    val result = mutableListOf<AnAction>()

    // Groups sorted by name, actions inside a group sorted case-insensitively by display name
    val actions = mutableMapOf<String, MutableMap<String, AnAction>>()
    // Each action gets `canRun` for the selected configuration. Targets are keyed by display name,
    // so within a group a later target replaces an earlier one with the same name.
    project.service<DebugTargetService>().debugTargets.groupBy { it.groupName }.forEach { (groupName, groupValues) ->
      actions[groupName] = groupValues.associate { it.displayName to DebugTargetsComboboxAction.DebugTargetAction(project, it, it.canRun(runConfiguration)) }
        .toSortedMap(String.CASE_INSENSITIVE_ORDER)
    }

    // Group names use plain case-sensitive order. For example, "Alpha", "beta" and "Gamma" come
    // out as "Alpha", "Gamma", "beta".
    actions.toSortedMap().forEach { (groupName, actions) ->
      result += Separator(groupName)
      result.addAll(actions.values)
    }

    // Adds a separator before the edit action only when at least one target was listed.
    if (result.isNotEmpty()) {
      result += Separator()
    }
    result += DebugTargetsEditAction()
    return result.toTypedArray()
  }
}
