/*
 * Carries out a patch step that opens an action group popup on the frontend at a control named by
 * the step. It resolves the action, finds the control by id within the session, and takes the
 * click point from the originating request's mouse event, or from the control's origin if there is
 * none. It then moves to the deepest child at that point and converts the coordinates into that
 * child's space. The popup itself is created later in a coroutine launched from the context,
 * synchronized with the patch engine and run inside a blocking context.
 */
package com.jetbrains.rdclient.actions.patchHandlers

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.blockingContext
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.InputEventModel
import com.jetbrains.rd.ide.model.MouseEventModel
import com.jetbrains.rd.ide.model.RdActionGroupStep
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.ScreenPointMouseEvent
import com.jetbrains.rd.ui.ComponentIdProviders
import com.jetbrains.rdclient.actions.cwm.FrontendCallActionRequest
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

private val logger = logger<FrontendActionGroupItemHandler>()

class FrontendActionGroupItemHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdActionGroupStep> {
  override fun perform(item: RdActionGroupStep, context: FrontendRdPatchHandlerContext) {
    val action = ActionProvider.getAction(item.actionModel)
    if (action is ActionGroup) {
      // If the control is not found in this session, the step does nothing, with no popup and no
      // error.
      val component = ComponentIdProviders.tryGetComponentById(item.controlId, context.session) ?: return
      val request = context.request as? FrontendCallActionRequest
      val inputEventModel = request?.inputEventDataModel?.protocolModel
      // A missing request, a non-mouse input event, or a request of another type all fall back to
      // the control's top-left corner.
      val point = inputEventModel.toPoint(component) ?: Point(0, 0)
      val actualComponent = UIUtil.getDeepestComponentAt(component, point.x, point.y) ?: component
      // The point is translated from the outer control's coordinates into the child's. For
      // example, if the child sits at (10,5) in the control, the point (30,20) becomes (20,15).
      val actualPoint = SwingUtilities.convertPoint(component, point, actualComponent)

      if (logger.isTraceEnabled) {
        logger.trace("Applying action group step for control: ${item.controlId} with actionModel: ${item.actionModel} with operation type ${context.operation}")
      }

      context.launch {
        val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(context.session)
        // The popup is shown only after synchronizing with the patch engine, so it appears
        // asynchronously, after perform has already returned.
        frontendAsyncRequestExecutor.synchronizeWithPatchEngine {
          blockingContext {
            if (logger.isTraceEnabled) {
              logger.trace("Showing action group popup for control: ${item.controlId} with actionModel: ${item.actionModel} with operation type ${context.operation}")
            }
            val popup = ActionManager.getInstance().createActionPopupMenu(item.actionPlace, action)
            popup.component.show(actualComponent, actualPoint.x, actualPoint.y)
          }
        }
      }
    }
    else {
      // A non-group action throws an IllegalStateException instead of being skipped.
      error("Cannot create action group from response")
    }
  }

  // A screen-space mouse event is converted into coordinates relative to the component through
  // RelativePoint. Any other mouse event's x and y are returned unchanged, as if they were already
  // relative to the component.
  private fun InputEventModel?.toPoint(component: Component): Point? {
    val mouseEvent = this as? MouseEventModel ?: return null
    val point = Point(mouseEvent.x, mouseEvent.y)
    return if (mouseEvent is ScreenPointMouseEvent) {
      val relPoint = RelativePoint(point)
      relPoint.getPoint(component)
    } else {
      point
    }
  }
}
