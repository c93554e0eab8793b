/*
 * Routes frontend actions to the backend. The EDT-only helpers find the frontend app session from
 * the event's data context and pass the id and event to FrontendActionsFacade, doing nothing when
 * there is no session. Custom components are requested only when the patch engine is enabled. The
 * two suspend helpers create an ActionContinuationHolder and expose it while a synchronous block
 * runs, either through one module-level slot or through a data context under
 * BACKEND_ACTION_CONTINUATION_KEY. They then await any continuation the block stored in it.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import javax.swing.JComponent
import org.jetbrains.concurrency.Promise

val BACKEND_ACTION_CONTINUATION_KEY: DataKey<ActionContinuationHolder> = DataKey.create("BACKEND_ACTION_CONTINUATION_KEY")

@RequiresEdt
fun executeBackendFirst(frontendActionId: String, actionEvent: AnActionEvent) {
  val appSession = getFrontendAppSession(actionEvent.dataContext) ?: return
  FrontendActionsFacade.getInstance(appSession).executeBackendFirst(frontendActionId, actionEvent)
}

@RequiresEdt
fun backendActionPerformed(frontendActionId: String, actionEvent: AnActionEvent) {
  val appSession = getFrontendAppSession(actionEvent.dataContext) ?: return
  FrontendActionsFacade.getInstance(appSession).backendActionPerformed(frontendActionId, actionEvent)
}

/**
 * Requests the custom component of the action asynchronously.
 *
 * @param frontendActionId the id of the action
 * @param presentation the presentation of the action
 * @param actionPlace the place where the action is invoked
 * @param project the project in which the action is invoked
 * @param componentLifetime the lifetime of the component
 * @return the promise of the action component or 'null' if the patch engine is not enabled
 */
fun backendGetCustomComponentAsync(
  frontendActionId: String,
  presentation: Presentation,
  actionPlace: String,
  project: Project,
  componentLifetime: Lifetime
): Promise<JComponent?>? =
  if (isPatchEngineEnabled())
    FrontendAsyncActionHost.getInstance(getFrontendProjectSession(project).appSession)
      .getComponentAsync(frontendActionId, presentation, actionPlace, project, componentLifetime)
  else null

/**
 * This is a single slot confined to the EDT, and only one holder may be set at a time, so nested
 * withAwaitActionContinuationHolder calls hit the error in the setter.
 */
private var actionContinuationHolder: ActionContinuationHolder? = null

fun getActionContinuationHolder(): ActionContinuationHolder? {
  ThreadingAssertions.assertEventDispatchThread()
  return actionContinuationHolder
}

private fun setActionContinuationHolder(value: ActionContinuationHolder?) {
  // Clearing with null is always allowed; only setting a holder over an existing one fails.
  if (value != null && actionContinuationHolder != null) {
    error("Action continuation is already set: $actionContinuationHolder")
  }
  ThreadingAssertions.assertEventDispatchThread()
  actionContinuationHolder = value
}

suspend fun withAwaitActionContinuationHolder(syncBlock: () -> Unit) {
  val holder = ActionContinuationHolder()
  try {
    setActionContinuationHolder(holder)
    syncBlock()
  }
  finally {
    // The slot is cleared in finally so that a throwing block does not leave it occupied and make
    // the next call fail.
    setActionContinuationHolder(null)
  }

  // The wait happens after the slot is cleared, so other actions can set their own holder
  // meanwhile; if the block stored no continuation, the call returns at once.
  holder.continuation?.await()
}

suspend fun withAwaitActionContinuationHolderOnDataContext(dataContext: DataContext, syncBlock: (DataContext) -> Unit) {
  val continuationHandleHolder = ActionContinuationHolder()
  // Wrapping the caller's context makes the holder visible only to code given newContext, without
  // using the shared slot.
  val newContext: DataContext = SimpleDataContext.getSimpleContext(BACKEND_ACTION_CONTINUATION_KEY, continuationHandleHolder, dataContext)
  syncBlock(newContext)
  continuationHandleHolder.continuation?.await()
}
