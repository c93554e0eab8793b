package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRemoteBehaviorModel

internal fun ActionRemoteBehaviorModel.toBehavior(): ActionRemoteBehavior? = when (this) {
  ActionRemoteBehaviorModel.FrontendOnly -> ActionRemoteBehavior.FrontendOnly
  ActionRemoteBehaviorModel.FrontendThenBackend -> ActionRemoteBehavior.FrontendThenBackend
  ActionRemoteBehaviorModel.BackendOnly -> ActionRemoteBehavior.BackendOnly
  ActionRemoteBehaviorModel.Duplicated -> ActionRemoteBehavior.Duplicated
  ActionRemoteBehaviorModel.Disabled -> ActionRemoteBehavior.Disabled
}

/** Gives [action] the text and description the backend registered it with. */
internal fun applyPresentation(action: AnAction, model: ActionBaseModel) {
  val presentation = action.templatePresentation
  model.text?.let { presentation.text = it }
  model.description?.let { presentation.description = it }
}
