/*
 * Sends frontend action work to the backend over the session's protocol: it fetches action
 * components, submits ordinary and speculative action calls through the session's request
 * executor, and cancels pending updates when the connection drops. Both execution paths check the
 * connection and permissions first, build a context id, presentation and input-event models, then
 * submit a request object. The speculative path also runs the action locally while recording the
 * resulting changes into a patch, which travels with its request.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.cancelAllUpdates
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.ex.StatusBarEx
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.asSafely
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.platform.util.toAsyncPromise
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rdclient.actions.base.BACKEND_ACTION_CONTINUATION_KEY
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.isConnected
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.permissions.FrontendPermissionHost
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.services.IdeBackendListener

import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.ref.WeakReference

import javax.swing.JComponent

import kotlinx.coroutines.Job

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.concurrency.Promise

/**
 * One instance per client app session, obtained through getInstance; its serviceLifetime bounds
 * every component request it starts.
 */
class FrontendAsyncActionHost(private val session: ClientAppSession) : LifetimedService() {
  /**
   * Reacts only to the transition to disconnected; reconnecting does nothing here.
   */
  class MyIdeBackendListener : IdeBackendListener {
    override fun isConnectedChanged(backend: IdeBackend, isConnected: Boolean) {
      if (!isConnected) {
        // Reaches the host through the backend project's frontend session, so each session cancels
        // only its own work.
        getInstance(backend.project.getFrontendProjectSession().appSession).cancelAllUpdates()
      }
    }
  }

  private fun cancelAllUpdates() {
    // Cancels pending action updates with a reason string, then cancels every job held in
    // expandJobs.
    cancelAllUpdates("connection dropped")

    for (job in expandJobs) {
      job.cancel()
    }
  }

  /**
   * A concurrent set, so cancelAllUpdates can iterate it while other threads add or remove jobs
   * without the iteration failing.
   */
  private val expandJobs = ContainerUtil.newConcurrentSet<Job>()

  /**
   * Returns null at once when the presentation has no factory id; otherwise returns a promise of
   * the backend-built component's view, which may itself be null.
   */
  fun getComponentAsync(
    frontendActionId: String,
    presentation: Presentation,
    place: String,
    project: Project,
    componentLifetime: Lifetime,
  ): Promise<JComponent?>? {
    presentation.getFactoryId()?.let { factoryId ->
      val backendActionId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)
      val request = ActionComponentRequest(backendActionId, place, factoryId, project.getRdProjectId())

      // Intersected lifetime ends when either the component or this service ends, and that stops
      // the request and the view built from it.
      val lifetime = componentLifetime.intersect(serviceLifetime)

      return session.protocol.asyncActionsModel.getComponent.start(lifetime, request).toAsyncPromise(lifetime) {
        // attach the presentation and place to the control before building its view
        if (it != null) {
          (it as RdBindableBase).getOrCreateExtension("BeUtil." + "presentation", Presentation::class,
            FrontendAsyncActionHostValueProvider1(presentation))
        }
        // The place extension is attached in the same way as the presentation, before the view is
        // created, so the view can read both.
        if (it != null) {
          (it as RdBindableBase).getOrCreateExtension("BeUtil." + "place", String::class,
            FrontendAsyncActionHostValueProvider2(place))
        }
        // A null control from the backend resolves the promise with null instead of a component.
        it?.getView(lifetime)
      }
    }

    return null
  }

  /**
   * Submits a plain call request; compare executeBackendFirst, which submits the fallback variant.
   */
  @RequiresEdt
  fun execute(frontendActionId: String, event: AnActionEvent) {
    execute(frontendActionId, event, fallbackAfterUpdate = false)
  }

  /**
   * Same as execute, but the flag selects FrontendCallActionRequestWithFallback.
   */
  @RequiresEdt
  fun executeBackendFirst(frontendActionId: String, event: AnActionEvent) {
    execute(frontendActionId, event, fallbackAfterUpdate = true)
  }

  @RequiresEdt
  private fun execute(frontendActionId: String, event: AnActionEvent, fallbackAfterUpdate: Boolean) {
    val dataContext = event.dataContext
    val place = event.place

    // On failure the user has already been warned or notified inside checkRequirements, so nothing
    // is submitted.
    if (!checkRequirements(frontendActionId, event.inputEvent, place, dataContext.getProject())) {
      return
    }

    val contextId = ActionTimestampModelProvider.createTimestampModelSet(frontendActionId, event.dataContext, false)

    val presentation = event.presentation
    val presentationModel = presentation.toModel(null)

    // Kept as the full data model here, whereas executeSpeculative passes only its protocolModel.
    val inputEventModelExt = event.inputEvent?.toDataModel()
    val inputEventModel = inputEventModelExt

    // Records whether a command is running at invocation time, because the submitted request runs
    // later.
    val isInsideCommand = CommandProcessor.getInstance().currentCommand != null

    val contextComponent = PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext)

    val request =
      if (fallbackAfterUpdate)
        FrontendCallActionRequestWithFallback(
          contextId, frontendActionId, place, presentationModel,
          inputEventModel, isInsideCommand, dataContext.getProject(),contextComponent)
      else
        FrontendCallActionRequest(contextId, frontendActionId, place, presentationModel,
          inputEventModel, isInsideCommand, dataContext.getProject(),contextComponent)

    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(request)

    // When the data context carries a continuation holder, it is given a closure over this
    // request, so the caller can continue from the submitted request.
    BACKEND_ACTION_CONTINUATION_KEY.getData(dataContext)?.let {
      it.continuation = FrontendAsyncActionHostExecuteClosure(request)
    }
  }

  private fun checkRequirements(
    frontendActionId: String,
    inputEvent: InputEvent?,
    place: String,
    project: Project?,
  ): Boolean {
    // Connection is checked before permissions, so a disconnected session only ever shows the
    // disconnection warning.
    if (!session.isConnected.value) {
      showDisconnectedWarning(inputEvent)
      return false
    }

    val permissionHost = FrontendPermissionHost.getInstance()
    // An action with no access requirements is always allowed.
    val accessRequirements = permissionHost.getAccessRequirements(frontendActionId) ?: return true

    if (!permissionHost.areSatisfied(accessRequirements)) {
      permissionHost.notifyNotPermitted(frontendActionId, inputEvent, place, project)
      return false
    }

    return true
  }

  private fun showDisconnectedWarning(inputEvent: InputEvent?) {
    val message = service<FrontendAvailabilityMessageService>().disconnectionMessage
    val component = HintUtil.createWarningLabel(message)
    // An animation cycle of 0 makes the balloon appear without fading in.
    val balloon = JBPopupFactory.getInstance()
      .createBalloonBuilder(component)
      .setAnimationCycle(0)
      .setFillColor(HintUtil.getWarningColor())
      .setBorderColor(HintUtil.getHintBorderColor())
      .createBalloon()

    // Mouse-triggered actions anchor the warning at the pointer; other input, including none,
    // falls back to the focused context, which is fetched asynchronously.
    if (inputEvent is MouseEvent) {
      balloon.show(
        RelativePoint(inputEvent),
        Balloon.Position.above)
    }
    else {
      DataManager.getInstance()
        .dataContextFromFocusAsync
        .onSuccess { dataContext ->
          showBalloonFromContext(balloon, dataContext)
        }
    }
  }

  private fun showBalloonFromContext(balloon: Balloon, dataContext: DataContext) {
    val editor = PlatformDataKeys.EDITOR.getData(dataContext)
    if (editor != null) {
      // Converts the primary caret offset to a point in the editor's content component, so the
      // balloon appears just above the caret.
      val offset = editor.caretModel.primaryCaret.offset
      val point = editor.offsetToXY(offset)
      balloon.show(
        RelativePoint(editor.contentComponent, point),
        Balloon.Position.above)
    }
    else {
      // Without an editor, the same message goes to the frame's status bar, but only when a frame
      // exists and its status bar is a StatusBarEx; otherwise nothing is shown.
      WindowManager.getInstance()
        .getIdeFrame(dataContext.getProject())
        ?.statusBar
        ?.asSafely<StatusBarEx>()
        ?.notifyProgressByBalloon(MessageType.WARNING, service<FrontendAvailabilityMessageService>().disconnectionMessage)
    }
  }

  /**
   * Runs the action on the frontend at once and sends the backend the recorded patch, rather than
   * just asking the backend to run it.
   */
  fun executeSpeculative(frontendActionId: String, frontendAction: AnAction, actionEvent: AnActionEvent) {
    val inputEvent = actionEvent.inputEvent
    if (!checkRequirements(frontendActionId, inputEvent, actionEvent.place, actionEvent.project)) return
    val dataContext = actionEvent.dataContext

    // The context id is created before the action runs, so it reflects the data context as it was
    // beforehand.
    val contextId = ActionTimestampModelProvider.createTimestampModelSet(frontendActionId, dataContext, false)

    val presentation = actionEvent.presentation
    val presentationModel = presentation.toModel(null)

    val inputEventModel = inputEvent?.toDataModel()?.protocolModel

    val isInsideCommand = CommandProcessor.getInstance().currentCommand != null

    // The undo reset token exists only when an editor is in the context; otherwise null is passed.
    val undoHistoryToken = PlatformDataKeys.EDITOR.getData(actionEvent.dataContext)?.let { createResetUndoHistoryToken(it) }

    // If recording yields no patch, the method returns and no request is submitted.
    val patch = getEngine(session).recordChanges("Executing speculative action $frontendActionId") {
      ActionUtil.performActionDumbAwareWithCallbacks(frontendAction, actionEvent)
    } ?: return

    val component = actionEvent.dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

    // The component is wrapped in a WeakReference, so the pending request does not keep it from
    // being garbage-collected.
    val request = FrontendSpeculativeCallActionRequest(
      contextId,
      frontendActionId,
      frontendAction,
      actionEvent.place,
      presentationModel,
      inputEventModel,
      isInsideCommand,
      patch,
      session,
      undoHistoryToken,
      WeakReference(component)
    )

    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(request)
  }

  companion object {
    private val logger: Logger = logger<FrontendAsyncActionHost>()

    /**
     * Resolves the session from the project and delegates to the session overload.
     */
    @ApiStatus.ScheduledForRemoval
    @Deprecated("Use an overload with client app session")
    fun getInstance(project: Project) : FrontendAsyncActionHost = getInstance(project.getFrontendProjectSession().appSession)
    /**
     * Fetched as a session-level service, so repeated calls on one session share a single host and
     * its expandJobs.
     */
    fun getInstance(session: ClientAppSession) : FrontendAsyncActionHost = session.service()
  }
}
