package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rdclient.services.RdActionsSupport
import java.awt.event.InputEvent

/**
 * Marks what takes part in the frontend's update of an action that the backend may also handle.
 */
interface FrontendActionUpdateTrait {
  /**
   * The frontend's part of the update; true when the backend takes part in the action, which by default it does
   * when it has an action of this id.
   */
  fun frontendUpdate(frontendActionId: String, dataContext: DataContext, presentation: Presentation?, place: String,
                     inputEvent: InputEvent?): Boolean =
    RdActionsSupport.getInstance().hasBackendAction(frontendActionId)
}
