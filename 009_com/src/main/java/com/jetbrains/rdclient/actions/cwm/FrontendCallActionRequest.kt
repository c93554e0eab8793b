/*
 * Describes a queued request to run a frontend action on the backend, carrying the timestamp set
 * captured when the action was triggered. A rebase session checks it with conflictWith against
 * other patches. redo re-captures timestamps from the current data context and refuses to replay
 * when validation fails. After a successful check, createModel strips transient timestamps and
 * maps the frontend id to a backend id to build the protocol request. The context component is
 * held weakly so the request does not keep it alive.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.RdCallActionRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.services.RdActionsSupport
import java.awt.Component
import java.lang.ref.WeakReference
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<FrontendCallActionRequest>()

open class FrontendCallActionRequest(
  initialTimestampSet : ActionTimestampSetModel,
  val frontendActionId: String,
  val actionPlace: String,
  val presentationModel: PresentationModel,
  val inputEventDataModel: InputEventDataModel?,
  protected val isInsideCommand: Boolean,
  val project: Project?,
  contextComponent: Component?
) : FrontendAsyncRequest() {
  // Starts as the set captured at trigger time; each successful redo replaces it, so createModel
  // sends the latest validated set.
  var timestampSetModel : ActionTimestampSetModel = initialTimestampSet
    private set
  val contextComponent : Component?
    get() = contextComponentRef?.get()


  // Null when no component was given; the getter then returns null, as it also does once the
  // component has been collected.
  private val contextComponentRef : WeakReference<Component>? = contextComponent?.let { WeakReference( it) }

  override fun conflictWith(other: RdPatch): Boolean {
    // A conflict means at least one item id appears on both sides, e.g. ids {a, b} against {b, c}
    // share b and conflict.
    return (patchItemIds(timestampSetModel) intersect patchItemIds(other)).isNotEmpty()
  }

  override fun undo(rebaseSession: FrontendRebaseSession) {

  }

  override fun redo(rebaseSession: FrontendRebaseSession) : Boolean {
    // The fresh set is built from the current global data context, not from the stored context
    // component.
    val actualSetModel = ActionTimestampModelProvider.createTimestampModelSet(
      frontendActionId, DataManager.getInstance().getDataContext(), false
    )

    if (!FrontendActionTimestampValidator.validateActualTimestampSetModel(frontendActionId, timestampSetModel, actualSetModel)) {
      if (LOG.isDebugEnabled) {
        LOG.debug("Cannot execute `$frontendActionId` queued action. Context changed")
      }
      // Returning false tells the caller that this request cannot be replayed in the changed
      // context.
      return false
    }
    // Adopts the fresh set but carries over the fragile timestamps chosen by
    // preserveFragileTimestamps from the original set.
    timestampSetModel = ActionTimestampModelProvider.preserveFragileTimestamps(actualSetModel, timestampSetModel)
    return true
  }

  override fun createModel(): RdRequest {
    // Only this local copy is filtered for sending; the field keeps its transient timestamps for
    // later redo checks.
    val timestampSetModel = ActionTimestampModelProvider.filterOutTransientTimestamps(timestampSetModel)
    val backendActionId = RdActionsSupport.getInstance().getBackendActionId(frontendActionId)
    return RdCallActionRequest(timestampSetModel, backendActionId, actionPlace, presentationModel, inputEventDataModel?.protocolModel, isInsideCommand)
  }

  override fun debugDescription(): String {
    return "Call action=" + frontendActionId
  }
}
