/*
 * Wraps a frontend action that has already run locally so it can be sent to the backend as a
 * call-action request and replayed when local state is rebased. createModel builds the request
 * from the stored timestamp set, with transient timestamps removed, and the backend's id for the
 * action. redo rebuilds a data context and checks that the current timestamps still match the
 * stored ones. If they match, it runs the action again and records its changes into a new patch.
 * The timestamp set is the only mutable state: redo replaces it, so any later createModel call
 * sends the refreshed set.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.InputEventModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.RdCallActionRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import java.awt.Component
import java.lang.ref.WeakReference

/**
 * Performs a frontend action speculatively and sends it to the backend as a call action request.
 * On redo the action is performed again and its changes are recorded as a new patch.
 */
class FrontendSpeculativeCallActionRequest(initialTimestampSet: ActionTimestampSetModel,
                                           val frontendActionId: String,
                                           private val frontendAction: AnAction,
                                           private val actionPlace: String,
                                           private val presentationModel: PresentationModel,
                                           private val inputEventModel: InputEventModel?,
                                           private val isInsideCommand: Boolean,
                                           patch: RdPatch?,
                                           session: ClientAppSession,
                                           resetUndoHistoryToken: ResetUndoHistoryToken?,
                                           val weakComponent : WeakReference<Component> )
  : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken) {

  companion object {
    private val LOG = Logger.getInstance(FrontendSpeculativeCallActionRequest::class.java)
  }

  //It is not final because timestamps are updated after redo.
  private var timestampSetModel = initialTimestampSet

  /**
   * Transient timestamps are stripped before sending, and the frontend id is mapped to the
   * backend's action id.
   */
  override fun createModel(): RdRequest {
    val filteredTimestampModel = ActionTimestampModelProvider.filterOutTransientTimestamps(timestampSetModel)
    val rdActionId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)
    return RdCallActionRequest(filteredTimestampModel, rdActionId, actionPlace, presentationModel, inputEventModel, isInsideCommand)
  }

  override fun debugDescription(): String =
    "Speculative call action $frontendActionId Patch: ${patch.printToString()}"

  /**
   * Returns false without running anything when the context no longer matches the stored
   * timestamps, and true after a replay.
   */
  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    // The component is held weakly, so it may be gone by now; in that case, or when it yields no
    // context, the global data context is used.
    val component = weakComponent.get()
    val dataContext =
      if (component != null) {
        DataManager.getInstance().getDataContext(component) ?: DataManager.getInstance().dataContext
      }
      else DataManager.getInstance().dataContext

    // A fresh timestamp set is taken from the same data context that the replay will use.
    val actualTimestampSetModel = ActionTimestampModelProvider.createTimestampModelSet(frontendActionId, dataContext, false)

    with(FrontendActionTimestampValidator) {
      if (!validateActualTimestampSetModel(frontendActionId, timestampSetModel, actualTimestampSetModel)) {
        if (LOG.isDebugEnabled) {
          LOG.debug("Cannot execute `$frontendActionId` queued action. Context changed")
        }

        return false
      }
    }
    resetUndoHistoryToken?.refresh()
    // The stored set is replaced by one built from the actual set and the previous one, so the
    // next createModel sends the updated values.
    timestampSetModel = ActionTimestampModelProvider.preserveFragileTimestamps(actualTimestampSetModel, timestampSetModel)

    val patch = getEngine(session).recordChanges("Redoing action $frontendActionId") {
      // The replay always uses the place "keyboard shortcut" and no input event, whatever
      // actionPlace the original call had.
      ActionUtil.performActionDumbAwareWithCallbacks(frontendAction, AnActionEvent.createFromAnAction(frontendAction, null, "keyboard shortcut", dataContext))
    }

    // The result of updatePatchAfterRedo is not checked here; once validation has passed, redo
    // reports success.
    updatePatchAfterRedo(patch)
    return true
  }
}
