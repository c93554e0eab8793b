/*
 * Suspend function object that, when run in a coroutine scope, sends all captured registration
 * models to the client in one registerActions fire.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import kotlinx.coroutines.CoroutineScope

internal class BackendActionsRegistrationHostSendActionRegistryClosure2(
  private val actionsModel: AsyncActionsModel,
  private val models: List<ActionRegistrationModel>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The whole list goes out as one batch, not one fire per model.
    actionsModel.registerActions.fire(models)
  }
}
