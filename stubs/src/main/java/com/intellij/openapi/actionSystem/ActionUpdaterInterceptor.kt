// Stand-in for the host platform's interceptor of action updates (registered as actionUpdaterInterceptor): each
// step is handed the platform's own work as `original`, which an interceptor may call or replace.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.client.ClientAppSession

interface ActionUpdaterInterceptor {
  suspend fun isConnected(session: ClientAppSession?, dataContext: DataContext): Boolean = false

  fun treatDefaultActionGroupAsDynamic(): Boolean = false

  suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean?): Boolean? = original()

  suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent, original: suspend () -> Array<AnAction>): Array<AnAction> = original()

  suspend fun expandActionGroup(group: ActionGroup, context: DataContext, place: String, uiKind: ActionUiKind,
                                presentationFactory: PresentationFactory, updateSession: SuspendingUpdateSession,
                                original: suspend () -> List<AnAction>?): List<AnAction>? = original()

  suspend fun <R> runUpdateSessionForInputEvent(actions: List<AnAction>, context: DataContext, place: String,
                                                updateSession: SuspendingUpdateSession,
                                                original: suspend (List<AnAction>) -> R): R? = original(actions)
}
