package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.ide.model.ActionModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.ActionRemoteBehaviorModel

/** Makes the protocol model under which a registered action is shown on the client. */
class BackendActionConverter {
  /** How the client calls the converted actions. */
  class Options(val callStrategy: ActionCallStrategyKind = ActionCallStrategyKind.Backend)

  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    val id = ActionManager.getInstance().getId(action) ?: return null
    return ActionModel(id, emptyList(), action is DumbAware, emptyList(), ActionRemoteBehaviorModel.BackendOnly, options.callStrategy,
                       action.javaClass.name)
  }
}
