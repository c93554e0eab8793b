/*
 * Helpers for editing registered actions through an ActionRuntimeRegistrar. They replace an action
 * under the same id while keeping its template presentation, using either an action instance or a
 * lazily loaded stub for a class. They also add an action to, or remove one from, a
 * DefaultActionGroup.
 */
@file:JvmName("ActionsOverriderKt")

package com.jetbrains.rdclient.actions

import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.actionSystem.ActionStub
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Constraints
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginDescriptor

import org.intellij.lang.annotations.Language

/**
 * Registers [newAction] with the [actionId] of the action being replaced,
 * copying the template presentation of the unstubbed old action.
 */
fun replaceActionCopyPresentation(@Language("devkit-action-id") actionId: String, newAction: AnAction, actionRegistrar: ActionRuntimeRegistrar) {
  // The old presentation is read before replaceAction, because afterwards the id resolves to the
  // new action.
  val oldAction = actionRegistrar.getUnstubbedAction(actionId)
  val oldPresentation = oldAction?.templatePresentation

  actionRegistrar.replaceAction(actionId, newAction)

  if (oldPresentation != null) {
    newAction.templatePresentation.copyFrom(oldPresentation)
  }
}

/**
 * Registers a new [ActionStub] for [newActionClass] copying presentation from the original action with [actionId]
 */
fun replaceActionCopyPresentation(@Language("devkit-action-id") actionId: String, newActionClass: Class<*>, actionRegistrar: ActionRuntimeRegistrar) {
  // The owning plugin is looked up by class first, then by class name with the platform as a
  // fallback. If both lookups fail, the error is logged and nothing is replaced.
  val plugin: PluginDescriptor =
    PluginManager.getPluginByClass(newActionClass)
    ?: PluginManagerCore.getPluginDescriptorOrPlatformByClassName(newActionClass.name)
    ?: run {
      logger<ActionsOverrider>().error("Could not find a plugin descriptor for action class: ${newActionClass.name}")
      return
    }

  // The stub defers loading the class; the presentation copied by the other overload lands on the
  // stub's template presentation.
  val stub = ActionStub(newActionClass.name,
                        actionId,
                        plugin,
                        null,
                        null,
                        Presentation::newTemplatePresentation)

  replaceActionCopyPresentation(actionId, stub, actionRegistrar)
}

fun removeActionFromGroup(@Language("devkit-action-id") groupId: String,
                          @Language("devkit-action-id") actionId: String,
                          actionRegistrar: ActionRuntimeRegistrar) {
  // The group id must resolve to a DefaultActionGroup, otherwise the cast throws; a missing action
  // simply returns without changes.
  val group = actionRegistrar.getUnstubbedAction(groupId) as DefaultActionGroup
  val action = actionRegistrar.getUnstubbedAction(actionId) ?: return
  val actionIdStr = actionRegistrar.getId(action)
  group.remove(action, actionIdStr)
}

fun addActionToGroup(@Language("devkit-action-id") groupId: String,
                     @Language("devkit-action-id") actionId: String,
                     actionRegistrar: ActionRuntimeRegistrar) {
  val group = actionRegistrar.getUnstubbedAction(groupId) as DefaultActionGroup
  val action = actionRegistrar.getUnstubbedAction(actionId) ?: return
  // The action is appended after the group's existing children.
  group.addAction(action, Constraints.LAST) { actionRegistrar.getId(it) }
}
