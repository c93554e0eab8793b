package com.jetbrains.rdclient.actions.base

import com.intellij.concurrency.ConcurrentCollectionFactory
import com.intellij.ide.ui.customization.CustomisedActionGroup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SkipOperation
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.actionSystem.impl.rearrangeByPromoters
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorAction
import com.intellij.openapi.keymap.impl.UpdateResult
import com.intellij.openapi.util.registry.Registry
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.actions.applyPresentationModel
import com.jetbrains.rd.actions.isEnabled
import com.jetbrains.rd.actions.toCompositeActionId
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.ide.model.ActionModelWithId
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bindable.views.BackendShortcutSpecificWrapper
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rdclient.actions.cwm.FrontendActionsRegistrationHost
import com.jetbrains.rdclient.actions.cwm.FrontendPresentationDecorator
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.client.isConnectedAndResponsive
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler
import com.jetbrains.rdclient.services.RdActionsSupport
import com.intellij.openapi.actionSystem.ActionWithDelegate
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.isVisible
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.SeparatorModel
import com.jetbrains.rdclient.actions.cwm.createActionUpdateRequest
import com.jetbrains.rdclient.client.frontendAppSession
import com.jetbrains.rdclient.client.protocol

import java.util.concurrent.ConcurrentHashMap

import javax.swing.text.JTextComponent

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

class FrontendActionUpdateInterceptor : ActionUpdaterInterceptor {
  override suspend fun isConnected(session: ClientAppSession?, dataContext: DataContext): Boolean {
    // A null session counts as disconnected; otherwise the current value of the responsiveness
    // flag for the data context's project decides.
    return session != null && isConnectedAndResponsive(session, dataContext.getProject()).value
  }

  /**
   * Always answers true, so default action groups are treated as dynamic and their children pass
   * through getGroupChildren.
   */
  override fun treatDefaultActionGroupAsDynamic(): Boolean {
    return true
  }

  /**
   * Returns true when the presentation was settled here, or the value of original when the
   * frontend update decides; backend actions never run original.
   */
  override suspend fun updateAction(action: AnAction, event: AnActionEvent,
                                    original: suspend () -> Boolean?): Boolean? {
    if (LOG.isTraceEnabled) LOG.trace("updateAction: $action")

    // Actions that are not backend actions continue past this block only when their behavior is
    // FrontendThenBackend; BackendOnly and Disabled ones are hidden, and all other behaviors use
    // the frontend update alone.
    if (action !is BackendActionTrait) {
      val behavior = ActionRemoteBehaviorSpecification.getActionBehavior(action)
      if (behavior == ActionRemoteBehavior.BackendOnly || behavior == ActionRemoteBehavior.Disabled) {
        event.presentation.setEnabledAndVisible(false)
        return true
      }
      if (behavior != ActionRemoteBehavior.FrontendThenBackend) return original()
    }
    if (action is BackendActionTrait) {
      // Backend actions start disabled, so they stay disabled when no backend presentation is
      // applied below.
      event.presentation.isEnabled = false
    }

    val appSession = getFrontendAppSession(event.dataContext)
    // Offline, a backend action keeps the disabled presentation and is also hidden in the
    // "ContextToolbar" place, while other actions fall back to their frontend update.
    if (!isConnected(appSession, event.dataContext)) {
      if (action is BackendActionTrait) {
        if (event.place == "ContextToolbar") {
          event.presentation.isVisible = false
        }
        return true
      }
      else {
        return original()
      }
    }

    // For a MergingGroup the id of its remote part is used; without any id, the presentation is
    // left as it is and true is returned.
    val frontendId = ActionProvider.getId((action as? MergingGroup)?.remote ?: action)
    if (frontendId == null) {
      LOG.warn("No actionId for " + Utils.operationName(action, "update", event.place))
      return true
    }
    val backendActionId = ApplicationManager.getApplication().serviceAsync<RdActionsSupport>().getBackendActionId(frontendId)

    // The strategy and the frontend update are computed in one read action. When the backend is
    // involved and the strategy does not involve the frontend, no frontend presentation is asked
    // for. An enabled frontend presentation ends the update without the backend and stores the
    // result flag true; otherwise the flag false is stored and the backend presentation is looked
    // up below.
    if (action is BackendDelegatingAction && action.frontendAction != null) {
      val (strategy, backendInvolved) = event.suspendingSession.readAction {
        BackendDelegatingAction.getStrategy(frontendId, event.dataContext) to
        action.frontendUpdate(frontendId, event.dataContext, event.presentation, event.place, event.inputEvent)
      }
      val frontendPresentation = if (backendInvolved && !strategy.isFrontendInvolved) null
        else event.suspendingSession.presentationSuspend(action.frontendAction)
      if (frontendPresentation != null && frontendPresentation.isEnabled) {
        event.presentation.isEnabled = frontendPresentation.isEnabled
        event.presentation.putClientProperty(
          BackendDelegatingAction.FRONTEND_UPDATE_RESULT,
          BackendDelegatingAction.FrontendUpdateResult(strategy, backendInvolved, true))
        return true
      }
      else {
        event.presentation.putClientProperty(
          BackendDelegatingAction.FRONTEND_UPDATE_RESULT,
          BackendDelegatingAction.FrontendUpdateResult(strategy, backendInvolved, false))
      }
    }

    // Backend actions get null here, which makes them depend on the backend response.
    val originalResult = if (action is BackendActionTrait)
      null
    else
      original()

    // Inside the first pass of expandActionGroup, backendIds is non-null: the id is recorded, and
    // an action without a frontend result throws SkipOperation, which leaves its presentation to
    // the second pass. For example, a backend action with id X during the first pass adds X and
    // throws.
    val interceptorContext = InterceptorContextElement.get()
    if (interceptorContext.backendIds !== null) {
      interceptorContext.backendIds.add(backendActionId)
      return originalResult ?: throw SkipOperation("presentation:$backendActionId")
    }

    // A frontend result is final here for plain actions; a MergingGroup goes on, because the
    // backend presentation can still replace the frontend one.
    if (originalResult !== null && action !is MergingGroup) {
      return originalResult
    }

    val response = expandResponse(event, backendActionId)
    val presentationModel = response?.presentations?.firstOrNull { it.id == backendActionId }?.presentation
    // When the response has no entry for this id, the result is true only if original returned
    // true; null and false both give false.
    if (presentationModel == null) {
      LOG.warn("Non-cached operation " + Utils.operationName(action, "update", event.place) + ", backendActionId=$backendActionId, " +
               "response" + (if (response == null) "=null" else "!=null"))
      return originalResult == true
    }
    // For a MergingGroup the backend presentation wins only when isBackendPresentationPreferred
    // says so, for example when the frontend one is invisible and the backend one is visible.
    if (action is MergingGroup) {
      if (isBackendPresentationPreferred(event.presentation, presentationModel)) {
        action.applyPresentationModel(event.presentation, presentationModel)
      }
    }
    else {
      action.applyPresentationModel(event.presentation, presentationModel)
    }

    BackendCustomComponentAction.initIfNeeded(backendActionId, event.presentation, presentationModel)

    FrontendPresentationDecorator.decorate(backendActionId, action, event)

    // The response is non-null here because presentationModel was found in it. Inline actions come
    // from the response entry with the same id; a child for which processRegistration returns null
    // is dropped from INLINE_ACTIONS.
    val children = response!!.inlineActions.firstOrNull { it.id == backendActionId }?.children ?: return true

    val registrationHost = ApplicationManager.getApplication().serviceAsync<FrontendActionsRegistrationHost>()
    event.presentation.putClientProperty(ActionUtil.INLINE_ACTIONS, children.mapNotNull {
      registrationHost.processRegistration(it)
    })

    return true
  }

  override suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent,
                                        original: suspend () -> Array<AnAction>): Array<AnAction> {
    val interceptorContext = InterceptorContextElement.get()
    // Groups without a frontend id, and FrontendOnly groups below, take their children from the
    // frontend only, through the per-expansion cache.
    val frontActionId = ActionProvider.getId((group as? MergingGroup)?.remote ?: group)
                        ?: return childrenCached(group, interceptorContext, original)

    val backendActionId = ApplicationManager.getApplication().serviceAsync<RdActionsSupport>().getBackendActionId(frontActionId)

    if (ActionRemoteBehaviorSpecification.getActionBehavior(group) == ActionRemoteBehavior.FrontendOnly) {
      return childrenCached(group, interceptorContext, original)
    }

    val session = getFrontendAppSession(event.dataContext)
    val connected = isConnected(session, event.dataContext)

    // offline or while collecting backend ids: no backend request is made here
    if (!connected || interceptorContext.backendIds != null) {
      // During the first pass the backend id is only recorded. Offline, children models stored
      // earlier on a toolbar presentation under BACKEND_CHILDREN are wrapped in a response with
      // empty presentation and inline lists, so the group can still show its last backend
      // children.
      interceptorContext.backendIds?.add(backendActionId)
      if (!connected) {
        val cachedGroup = event.presentation.getClientProperty(BACKEND_CHILDREN)
        if (cachedGroup != null) {
          return getGroupChildrenImpl(group, event, frontActionId, backendActionId, interceptorContext,
                                      AsyncActionGroupExpandResponse(listOf(), cachedGroup, listOf()), original)
        }
      }
      // Otherwise frontend groups keep their frontend children and backend groups get none.
      if (group !is BackendActionTrait) {
        return childrenCached(group, interceptorContext, original)
      }
      return AnAction.EMPTY_ARRAY
    }

    // Connected and in the second pass: the response comes from the coroutine context.
    val response = expandResponse(event, backendActionId)
    return getGroupChildrenImpl(group, event, frontActionId, backendActionId, interceptorContext, response, original)
  }

  private suspend fun getGroupChildrenImpl(
    group: ActionGroup,
    event: AnActionEvent,
    frontActionId: String,
    backendActionId: String,
    interceptorContext: InterceptorContextElement,
    response: AsyncActionGroupExpandResponse?, original: suspend () -> Array<AnAction>
  ) : Array<AnAction> {
    // The backend children entry is matched by backend id; a backend or merging group without one
    // is logged, because its children then come only from the frontend side or are empty.
    val children = response?.children?.firstOrNull { it.id == backendActionId }

    if (children == null && (group is BackendActionTrait || group is MergingGroup)) {
      LOG.warn("Non-cached operation " + Utils.operationName(group, "getChildren", event.place)
               + ", backendActionId=$backendActionId, response" + (if (response == null) "=null" else "!=null"))
    }

    val registrationHost = ApplicationManager.getApplication().serviceAsync<FrontendActionsRegistrationHost>()

    // A backend group takes its children from the backend alone, each registered through the host.
    // Toolbar updates store the model under BACKEND_CHILDREN so that the offline branch of
    // getGroupChildren can reuse it; no entry gives an empty array.
    if (group is BackendActionTrait) {
      if (event.isFromActionToolbar) {
        if (children != null) {
          event.presentation.putClientProperty(BACKEND_CHILDREN, listOf(children))
        }
      }
      val result = children?.children?.mapNotNull { registrationHost.processRegistration(it) }?.toTypedArray()
      if (LOG.isDebugEnabled) {
        logGroupOperationResult("children", group, event.place, frontActionId, "backend" to result)
      }
      return result ?: AnAction.EMPTY_ARRAY
    }

    val frontEndResult = childrenCached(group, interceptorContext, original)

    // Without a backend entry, the frontend children are returned unchanged.
    if (children == null) {
      if (LOG.isDebugEnabled) {
        logGroupOperationResult("children", group, event.place, frontActionId, "frontend" to frontEndResult)
      }
      return frontEndResult
    }

    // When extractNonCustomizedId yields a different id, the backend id is a customized one, and
    // the entry for the non-customized id is looked up as well. The response is non-null here
    // because children was found in it. For a customised group, the uncustomized children of its
    // delegate are fetched the same way, so that mergeChildren gets both the customized and the
    // original lists from each side.
    val backendIdOriginal = ActionProvider.extractNonCustomizedId(backendActionId).takeIf { it != backendActionId }
    val childrenOriginal = backendIdOriginal?.let { id -> response!!.children.firstOrNull { it.id == id } }
    val groupOriginal = when (val l = (group as? MergingGroup)?.local ?: group) {
      is CustomisedActionGroup -> event.suspendingSession.childrenSuspend(l.delegate)
      else -> null
    }

    // Toolbar updates keep the customized and, when found, the original backend children for
    // offline reuse.
    if (event.isFromActionToolbar) {
      event.presentation.putClientProperty(BACKEND_CHILDREN,
                                           if (childrenOriginal !== null) listOf(children, childrenOriginal)
                                           else listOf(children))
    }

    // Children are matched by getIdForMerge, and the last lambda wraps a parent group and its
    // delegate group into a MergingGroup.
    val result = registrationHost.mergeChildren(
      group, frontEndResult, groupOriginal, children, childrenOriginal,
      { getIdForMerge(it) }, { parentGroup, delegateGroup -> MergingGroup(parentGroup, delegateGroup) }
    ).toTypedArray()

    if (LOG.isDebugEnabled) {
      logGroupOperationResult("children", group, event.place, frontActionId,
                              " front" to frontEndResult, "  back" to children, "front0" to groupOriginal,
                              " back0" to childrenOriginal, "result" to result)
    }
    return result
  }

  override suspend fun expandActionGroup(group: ActionGroup,
                                         context: DataContext,
                                         place: String, uiKind: ActionUiKind,
                                         presentationFactory: PresentationFactory, updateSession: SuspendingUpdateSession,
                                         original: suspend () -> List<AnAction>?): List<AnAction>? {
    // Without a frontend session the expansion stays purely frontend.
    val appSession = getFrontendAppSession(context) ?: return original()

    // the first pass collects ids of the backend actions met during expanding
    val fastPassContext = InterceptorContextElement(ConcurrentHashMap(), ConcurrentCollectionFactory.createConcurrentSet())
    val frontResult = withContext(fastPassContext) {
      original()
    }
    val isDisconnected = !isConnected(appSession, context)
    // When the first pass met no backend ids, or the session is not connected, its result is
    // returned and no backend request is made.
    if (fastPassContext.backendIds!!.isEmpty() || isDisconnected) {
      if (LOG.isDebugEnabled) {
        logGroupOperationResult("expand", group, place, getIdForMerge0(group), "front" to frontResult)
      }
      return frontResult
    }

    val backend = ApplicationManager.getApplication().serviceAsync<RdActionsSupport>()
    val backendIds = fastPassContext.backendIds.map { backend.getBackendActionId(it) }
    // Ids are mapped to backend ids and sorted before they are joined, so the same set of actions
    // yields the same composite id whatever order the first pass met them in.
    val backendActionId = backendIds.sorted().toCompositeActionId()

    val existingResponse = coroutineContext[AsyncActionGroupExpandResponseElement]
    // A response already present in the context is reused, so nested expansion does not start a
    // second backend request. Otherwise the backend is asked once for all the ids of the first pass.
    val result = withContext(InterceptorContextElement(fastPassContext.childrenCache, null)) {
      if (existingResponse != null) {
        withContext(existingResponse) {
          original()
        }
      }
      else {
        // The request is built in a read action because it reads the data context. The response is
        // wrapped in an already completed deferred, so expandResponse returns it without waiting.
        val request = readAction { createActionUpdateRequest(backendActionId, place, context, uiKind, null) }
        val response = getProtocol(appSession).asyncActionsModel.expand.startSuspending(request)
        withContext(AsyncActionGroupExpandResponseElement(CompletableDeferred(response))) {
          original()
        }
      }
    }
    if (LOG.isDebugEnabled) {
      logGroupOperationResult("expand", group, place, getIdForMerge0(group),
                              "response" to (if (existingResponse != null) "provided by caller" else "requested from backend"),
                              "back-ids" to backendIds, "  result" to result)
    }
    return result
  }

  private suspend fun getCallStrategy(
    action: AnAction,
    editor: Editor?,
    context: DataContext,
    remoteEditorHandler: FrontendAsyncEditorActionHandler?
  ): ActionCallStrategyKind? {
    // A strategy exists only with an editor: the remote editor handler decides first, then the
    // static lookup for backend-delegating actions by backend id; every other case gives null.
    return when {
      editor == null -> null
      remoteEditorHandler != null -> readAction {
        remoteEditorHandler.getCallStrategy(editor, CommonDataKeys.CARET.getData(context), context)
      }

      action is BackendDelegatingAction -> readAction {
        FrontendAsyncEditorActionHandler.getCallStrategy(action.backendActionId, editor, CommonDataKeys.CARET.getData(context), context)
      }
      else -> null
    }
  }

  override suspend fun <R> runUpdateSessionForInputEvent(actions: List<AnAction>,
                                                         context: DataContext,
                                                         place: String,
                                                         updateSession: SuspendingUpdateSession,
                                                         original: suspend (List<AnAction>) -> R): R? {
    val appSession = getFrontendAppSession(context) ?: return original(actions)

    val backend = ApplicationManager.getApplication().serviceAsync<RdActionsSupport>()
    // Actions are keyed by backend id, or by class name when they have no id. associateBy keeps
    // one key per distinct id in first-seen order, so duplicates appear once in the request.
    val actionIds = actions.associateBy { action ->
      ActionProvider.getId(action)?.let { backend.getBackendActionId(it) } ?: action.javaClass.getName()
    }.keys.toList()
    val request: AsyncActionRearrangeRequest = readAction {
      AsyncActionRearrangeRequest(place, ActionTimestampModelProvider.createTimestampModelSet("", context, true), actionIds)
    }

    val connected = isConnected(appSession, context)
    // preliminary filtering at frontend (without calling updates)
    val editor = readAction { PlatformDataKeys.EDITOR.getData(context) }
    // Only true when there is no editor and the context component is a Swing text component.
    val isTextEditor = editor == null && readAction { PlatformDataKeys.CONTEXT_COMPONENT.getData(context) } is JTextComponent

    var couldBePromoted = false

    // The kept list holds the actions the frontend can handle without the backend. couldBePromoted
    // becomes true when the backend, if connected, might select an action by hint or through a
    // shortcut wrapper. Offline, only frontend actions are kept; backend-delegating actions that
    // are not editor actions are always dropped.
    val partiallyHandledActions = actions.filterTo(mutableListOf()) { action ->
      val actionBehavior = ActionRemoteBehaviorSpecification.getActionBehavior(action)
      if (actionBehavior == ActionRemoteBehavior.FrontendOnly ||
          actionBehavior == ActionRemoteBehavior.FrontendThenBackend) {
        return@filterTo true
      }
      val isFrontendAction = action !is ActionGroup && ActionUtil.getDelegateChainRootAction(action) !is BackendActionTrait
      val handler = (action as? EditorAction)?.handler as? FrontendAsyncEditorActionHandler

      val strategy = getCallStrategy(action, editor, context, handler)
      if (connected && (strategy == ActionCallStrategyKind.BackendWhenAvailableByHint || action is BackendShortcutSpecificWrapper)) {
        couldBePromoted = true
      }
      when {
        !connected -> isFrontendAction
        action is BackendDelegatingAction && action !is BackendDelegatingEditorAction -> false
        else -> strategy == ActionCallStrategyKind.FrontendOnly
                || strategy == ActionCallStrategyKind.FrontendFirst
                || strategy == ActionCallStrategyKind.BackendWithFrontendUpdate
                || editor != null && isFrontendAction && handler == null
                || isTextEditor && isFrontendAction
      }
    }
    // The fast path runs offline, or when no promotion is possible, some actions were kept, and
    // either all were kept or the registry flag is on. For example, with 3 actions, 2 kept, no
    // promotion and the flag off, the backend is asked instead.
    if (!connected || !couldBePromoted && partiallyHandledActions.isNotEmpty()
        && (partiallyHandledActions.size == actions.size || Registry.`is`("rdct.new.async.actions.fastUpdate"))) {
      val result = original(rearrangeByPromoters(partiallyHandledActions, context))
      // nothing chosen among a part of the actions: ask the backend to rearrange all of them
      val askBackend = result === null &&
                       partiallyHandledActions.size != actions.size && connected &&
                       (!isTextEditor || partiallyHandledActions.none { it is EditorAction })
      if (!askBackend) {
        if (LOG.isDebugEnabled) {
          val updateResult = result as UpdateResult?
          logGroupOperationResult("rearrange", "", place, actions.size.toString() + " actions", " front" to actions,
                                  "  fast" to partiallyHandledActions, "result" to arrayOf(updateResult?.action))
          val customEditorContextClass = PlatformDataKeys.CONTEXT_COMPONENT.getData(context)?.javaClass?.name
          (appSession as? ComponentManagerImpl)?.takeIf { connected }?.coroutineScope?.async(Dispatchers.IO) {
            val response = getProtocol(appSession).asyncActionsModel.rearrange.startSuspending(request) ?: return@async
            val childrenGroup = response.children?.lastOrNull() ?: return@async
            val promotedBack = childrenGroup.children.filterIsInstance<ActionModelWithId>().firstOrNull { model ->
              response.presentations.firstOrNull { it.id == model.actionId }?.presentation?.isEnabled() == true
            } ?: return@async

            val selectedFrontId = result?.let { ActionProvider.getId((it as UpdateResult).action, appSession) }
            val selectedBackId = backend.getFrontendActionId(promotedBack.actionId)
            if (selectedBackId != selectedFrontId)
              LOG.debug("Chosen actions mismatch: $selectedFrontId (Frontend) != $selectedBackId (Backend), component=$customEditorContextClass")
          }
        }
        return result
      }
    }

    // A response already in the context is awaited and reused; otherwise one rearrange request is
    // sent.
    val existingResponse = currentCoroutineContext()[AsyncActionGroupExpandResponseElement]

    val resultResponse = if (existingResponse === null) {
      getProtocol(appSession).asyncActionsModel.rearrange.startSuspending(request)
    }
    else {
      existingResponse.value.await()
    }

    // Without a promoted group, or with a group whose id differs from the expected one, original
    // runs on an empty list.
    val promotedGroup = resultResponse?.children?.lastOrNull() ?: return original(listOf())
    val registrationHost = ApplicationManager.getApplication().serviceAsync<FrontendActionsRegistrationHost>()
    if (promotedGroup.id != "") {
      LOG.error("Promoted group is ignored, id(${promotedGroup.id}) != \"\"")
      return original(listOf())
    }
    // All actions, rearranged by promoters, are merged with the backend's promoted group into a
    // fresh DefaultActionGroup, matched by getIdForMerge0, with no group wrapper factory.
    val children = rearrangeByPromoters(actions, context).toTypedArray()
    val groupToMerge: ActionGroup = DefaultActionGroup()
    val promotedChildren = registrationHost.mergeChildren(
      groupToMerge, children, null, promotedGroup, null, { getIdForMerge0(it) }, null)

    // original runs with the response in the context, so the updates it triggers find their
    // presentations through expandResponse.
    val result = withContext(existingResponse ?: AsyncActionGroupExpandResponseElement(CompletableDeferred(resultResponse))) {
      original(rearrangeByPromoters(promotedChildren, context))
    }
    if (LOG.isDebugEnabled) {
      val updateResult = result as UpdateResult?
      logGroupOperationResult("rearrange", "", place, actions.size.toString() + " actions", " front" to children,
                              "  fast" to partiallyHandledActions, "  back" to promotedGroup, "merged" to promotedChildren,
                              "result" to arrayOf(updateResult?.action))
    }
    return result
  }

}

private val LOG: Logger = logger<FrontendActionUpdateInterceptor>()

/**
 * Holds backend children models on a toolbar group's presentation; getGroupChildren reuses them
 * when the session is disconnected.
 */
internal val BACKEND_CHILDREN = Key.create<List<GroupIdAndChildrenModel>>("BACKEND_CHILDREN")

internal val AsyncActionGroupExpandResponseKey = Key.create<AsyncActionGroupExpandResponse>("AsyncActionGroupExpandResponseKey")

/**
 * The cast throws ClassCastException when the event's update session is not a
 * SuspendingUpdateSession.
 */
internal val AnActionEvent.suspendingSession: SuspendingUpdateSession
  get() = updateSession as SuspendingUpdateSession

/**
 * Whether the backend presentation should be used instead of the frontend one:
 * only when the frontend presentation is not enabled and visible, or not visible, while the backend one is.
 */
internal fun isBackendPresentationPreferred(frontend: Presentation, backend: PresentationModel): Boolean =
  (!frontend.isEnabledAndVisible && backend.isEnabled && backend.isVisible) // enable if possible
  || (!frontend.isVisible && backend.isVisible) // visible when possible

/**
 * Customised and merging groups are keyed by their delegate or remote part. Separators are keyed
 * by their text, so a separator with text "Edit" gets "<Edit>" and one without text gets "<>", and
 * separators with the same text are matched.
 */
internal fun getIdForMerge(action: AnAction): String =
  when (action) {
    is CustomisedActionGroup -> getIdForMerge(action.delegate)
    is MergingGroup -> getIdForMerge(action.remote)
    is Separator -> action.text?.takeIf { it.isNotEmpty() }?.let { "<$it>" } ?: "<>"
    else -> getIdForMerge0(action)
  }

internal fun getIdForMerge0(action: AnAction): String =
  ActionProvider.getId(action) ?: "#<${action.hashCode()}>" // actions without an id are told apart by their hash code

internal suspend fun expandResponse(event: AnActionEvent, backendActionId: String): AsyncActionGroupExpandResponse? {
  // A one-off backend update is done here; without a session, protocol or update call, or when the
  // backend returns no presentation, the result is null.
  if (event.place == "GoToAction") {
    // No expand response is prepared for GoToAction, so the backend action is updated directly
    val session = event.dataContext.frontendAppSession ?: return null
    val backendUpdateCall = session.protocol?.asyncActionsModel?.update ?: return null
    val request = readAction {
      createActionUpdateRequest(backendActionId, event.place, event.dataContext, event.uiKind, null)
    }
    val presentationModel = backendUpdateCall.startSuspending(request) ?: return null
    // The single presentation is wrapped in the expand response shape, so callers read it the same
    // way as an expansion result.
    return AsyncActionGroupExpandResponse(listOf(ActionIdAndPresentationModel(backendActionId, presentationModel)), emptyList(), emptyList())
  }
  // Everywhere else the response must have been set by expandActionGroup or
  // runUpdateSessionForInputEvent; it is awaited if still pending.
  val element = currentCoroutineContext()[AsyncActionGroupExpandResponseElement]
                ?: throw AssertionError("AsyncActionGroupExpandResponseElement not set")
  return element.value.await()
}

/**
 * Returns the children of [group], cached in the interceptor context when it has a cache.
 * Groups delegating to another action are never cached.
 */
internal suspend fun childrenCached(
  group: ActionGroup,
  interceptorContext: InterceptorContextElement?,
  original: suspend () -> Array<AnAction>,
) : Array<AnAction> =
  when {
    group is ActionWithDelegate<*> -> original()
    else -> when (val cache = interceptorContext?.childrenCache) {
      // Without an interceptor context or cache, original runs every time.
      null -> original()
      else -> cache.getOrElse(group) {
        // The cache is keyed by group instance: a miss runs original and stores its array, so
        // later calls for the same group within one expansion return that same array.
        original().also { result -> cache[group] = result }
      }
    }
  }

/** Logs the result of a group operation at debug level */
internal fun logGroupOperationResult(
  operation: String,
  group: Any,
  place:  String,
  groupId: String,
  vararg pairs: Pair<String, Any?>,
) {
  // The group id is prefixed with "merged" for merging groups, and the operation name shows action
  // ids where they exist.
  val prefixGroupType = if (group is MergingGroup) "merged " else ""
  val actionUnderSome = Utils.operationName(
    group, operation, place
  ) { (it as? AnAction)?.let { ActionProvider.getId(it) } }
  val prefix = "($operation, $prefixGroupType$groupId)"
  // Each pair goes on its own line. Arrays and collections are rendered through idProvider; a
  // children model lists action ids, separators with their text, or the model class name.
  val suffix = pairs.joinToString(separator = "\n  ") { (text, value) ->
    "$prefix $text: " + when (value) {
      null -> null
      is Array<*> -> "[" + value.joinToString(", ", transform = ::idProvider) + "]"
      is Collection<*> -> "[" + value.joinToString(", ", transform = ::idProvider) + "]"
      is GroupIdAndChildrenModel -> "[" + value.children.joinToString(", ") { m ->
        (m as? ActionModelWithId)?.actionId
        ?: (m as? SeparatorModel)?.let { "Separator <${it.text ?: ""}>" }
        ?: m::class.java.simpleName
      } + "]"
      is String -> value
      else -> "unknown: " + value::class.java
    }
  }
  LOG.debug("$prefix: $actionUnderSome\n  $suffix")
}

/**
 * The registered id is preferred; a wrapper is shown as its class name and, recursively, its
 * delegate; any other action as its class name and merge id; a string as it is; and null as
 * "null".
 */
private fun idProvider(value: Any?): String =
  (value as? AnAction)?.let { ActionProvider.getId(it) }
  ?: when (value) {
    is ActionWithDelegate<*> -> "${value::class.java.simpleName}/${idProvider(value.delegate)}"
    is AnAction -> "${value::class.java.simpleName} ${getIdForMerge(value)}"
    else -> (value as? String) ?: value?.let { it::class.java.simpleName } ?: "null"
  }
