@file:JvmName("BackendDelegatingActionKt")

package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.jetbrains.rdclient.services.IdeBackend

/**
 * Finds the customization registered for the action and the kind of the project's backend;
 * returns null if there is no project, no backend or no matching registration
 */
fun findCustomization(
  dataContext: DataContext,
  frontendActionId: String,
): BackendDelegatingActionCustomization? {
  // Without a project or its backend there is nothing to match, so no customization applies.
  val backend: IdeBackend = dataContext.getData(PlatformDataKeys.PROJECT)?.let { IdeBackend.tryGetInstance(it) } ?: return null
  // A registration must match both the action id and the backend kind. When several match, the
  // first registered one is used.
  val bean = BackendDelegatingAction.EP_NAME.extensions.find { it.actionId == frontendActionId && it.backendKind == backend.kind }
  return bean?.action
}
