package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnAction

/**
 * A [BackendDelegatingAction] for an editor action: the frontend's editor action, if any, runs when the strategy
 * lets the frontend act, else the backend's action runs.
 */
open class BackendDelegatingEditorAction(
  frontendActionId: String,
  frontendAction: AnAction?,
  dumbAware: Boolean = frontendAction?.isDumbAware ?: false,
) : BackendDelegatingAction(frontendActionId, frontendAction, null, null, dumbAware)
