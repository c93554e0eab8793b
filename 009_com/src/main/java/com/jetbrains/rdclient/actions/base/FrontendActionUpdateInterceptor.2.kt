package com.jetbrains.rdclient.actions.base

import com.intellij.ide.ui.customization.CustomisedActionGroup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionWithDelegate
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.actions.isEnabled
import com.jetbrains.rd.actions.isVisible
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionModelWithId
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.SeparatorModel
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rdclient.actions.cwm.createActionUpdateRequest
import com.jetbrains.rdclient.client.frontendAppSession
import com.jetbrains.rdclient.client.protocol
import kotlinx.coroutines.currentCoroutineContext

private val LOG: Logger = logger<FrontendActionUpdateInterceptor>()

internal val BACKEND_CHILDREN = Key.create<List<GroupIdAndChildrenModel>>("BACKEND_CHILDREN")

internal val AsyncActionGroupExpandResponseKey = Key.create<AsyncActionGroupExpandResponse>("AsyncActionGroupExpandResponseKey")

/**
 * Throws ClassCastException unless the event is being updated in a suspending session, so use this
 * only from suspending update code.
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
 * Key that pairs frontend and backend entries when merging; wrapper groups use their underlying
 * action, and separators use their text, for example "<Tools>", or "<>" when it is missing or
 * empty.
 */
internal fun getIdForMerge(action: AnAction): String =
  when (action) {
    is CustomisedActionGroup -> getIdForMerge(action.delegate)
    is MergingGroup -> getIdForMerge(action.remote)
    is Separator -> action.text?.takeIf { it.isNotEmpty() }?.let { "<$it>" } ?: "<>"
    else -> getIdForMerge0(action)
  }

/**
 * Hash codes tell apart only live instances, so this key is never stable across runs.
 */
internal fun getIdForMerge0(action: AnAction): String =
  ActionProvider.getId(action) ?: "#<${action.hashCode()}>" // actions without an id are told apart by their hash code

internal suspend fun expandResponse(event: AnActionEvent, backendActionId: String): AsyncActionGroupExpandResponse? {
  // The GoToAction path does not read the context element, so it works outside an expand session.
  if (event.place == "GoToAction") {
    // No expand response is prepared for GoToAction, so the backend action is updated directly
    val session = event.dataContext.frontendAppSession ?: return null
    val backendUpdateCall = session.protocol?.asyncActionsModel?.update ?: return null
    val request = readAction {
      createActionUpdateRequest(backendActionId, event.place, event.dataContext, event.uiKind, null)
    }
    // No presentation from the backend, or no session or protocol above, gives a null response.
    val presentationModel = backendUpdateCall.startSuspending(request) ?: return null
    return AsyncActionGroupExpandResponse(listOf(ActionIdAndPresentationModel(backendActionId, presentationModel)), emptyList(), emptyList())
  }
  // Every place other than GoToAction needs the element in the coroutine context, and the await
  // suspends until that shared response is ready.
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
    // Delegating groups always recompute, so their children can follow the delegate.
    group is ActionWithDelegate<*> -> original()
    else -> when (val cache = interceptorContext?.childrenCache) {
      // With no cache, as in the EMPTY context, every call recomputes.
      null -> original()
      else -> cache.getOrElse(group) {
        // getOrElse and the store are separate steps, so concurrent misses may each call
        // original(), and the later result replaces the earlier one.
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
  val prefixGroupType = if (group is MergingGroup) "merged " else ""
  val actionUnderSome = Utils.operationName(
    group, operation, place
  ) { (it as? AnAction)?.let { ActionProvider.getId(it) } }
  // For example "(update, merged MyGroup)".
  val prefix = "($operation, $prefixGroupType$groupId)"
  val suffix = pairs.joinToString(separator = "\n  ") { (text, value) ->
    "$prefix $text: " + when (value) {
      // A null value prints as "null".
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
 * A registered id wins; otherwise delegating actions show "Class/delegateId".
 */
private fun idProvider(value: Any?): String =
  (value as? AnAction)?.let { ActionProvider.getId(it) }
  ?: when (value) {
    is ActionWithDelegate<*> -> "${value::class.java.simpleName}/${idProvider(value.delegate)}"
    is AnAction -> "${value::class.java.simpleName} ${getIdForMerge(value)}"
    else -> (value as? String) ?: value?.let { it::class.java.simpleName } ?: "null"
  }
