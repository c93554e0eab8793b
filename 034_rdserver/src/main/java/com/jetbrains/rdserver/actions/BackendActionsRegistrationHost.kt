package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.jetbrains.rd.ide.model.AsyncActionsModel

/** Registers the backend's actions on a client: sends the models of all registered actions. */
class BackendActionsRegistrationHost {
  val converter: BackendActionConverter = BackendActionConverter()

  fun sendActionRegistry(model: AsyncActionsModel) {
    val manager = ActionManager.getInstance()
    val options = BackendActionConverter.Options()
    val models = manager.getActionIdList("").mapNotNull { id -> manager.getAction(id)?.let { converter.createModel(it, options) } }
    model.registerActions.fire(models)
  }
}
