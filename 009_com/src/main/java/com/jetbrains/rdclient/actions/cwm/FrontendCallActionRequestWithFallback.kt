/*
 * Variant of the call-action request that builds an RdCallActionUpdateAndFallback instead of a
 * plain call request. Conflict checks, redo validation and timestamp handling are inherited
 * unchanged, and only createModel differs.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.RdCallActionUpdateAndFallback
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import java.awt.Component

class FrontendCallActionRequestWithFallback(
  initialTimestampSet : ActionTimestampSetModel,
  frontendActionId: String,
  actionPlace: String,
  presentationModel: PresentationModel,
  inputEventModel: InputEventDataModel?,
  isInsideCommand : Boolean,
  project: Project?,
  contextComponent: Component?
) : FrontendCallActionRequest(initialTimestampSet, frontendActionId, actionPlace, presentationModel, inputEventModel, isInsideCommand, project, contextComponent) {

  override fun createModel(): RdRequest {
    val timestampSetModel = ActionTimestampModelProvider.filterOutTransientTimestamps(timestampSetModel)
    // The backend id comes from the application-level AppLevelIdeBackend service rather than from
    // RdActionsSupport, which the parent uses.
    val backendActionId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)
    // Unlike the parent's model, the frontend id is sent along with the backend id.
    return RdCallActionUpdateAndFallback(frontendActionId, timestampSetModel, backendActionId, actionPlace, presentationModel, inputEventDataModel?.protocolModel, isInsideCommand)
  }
}
