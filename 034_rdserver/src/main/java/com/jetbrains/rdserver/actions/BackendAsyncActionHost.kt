package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.actions.toCompositeActionId
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel

/** Answers the client's requests to update, expand and rearrange the backend's actions and groups. */
class BackendAsyncActionHost(private val registrationHost: BackendActionsRegistrationHost = BackendActionsRegistrationHost()) {
  private val options = BackendActionConverter.Options()

  private fun event(action: AnAction, place: String): AnActionEvent =
    AnActionEvent.createFromDataContext(place, action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT)

  private fun children(groupId: String, place: String): List<AnAction> {
    val group = ActionManager.getInstance().getAction(groupId) as? ActionGroup ?: return emptyList()
    return group.getChildren(event(group, place)).asList()
  }

  private fun models(actions: List<AnAction>): List<ActionRegistrationModel> =
    actions.mapNotNull { registrationHost.converter.createModel(it, options) }

  private fun presentation(action: AnAction, place: String): PresentationModel {
    val e = event(action, place)
    action.update(e)
    return PresentationModel(e.presentation.text, e.presentation.description, e.presentation.isEnabled, e.presentation.isVisible, emptyMap())
  }

  fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> = models(children(request.actionId, request.place))

  fun updateAction(request: AsyncActionUpdateRequest): PresentationModel {
    val action = ActionManager.getInstance().getAction(request.actionId) ?: error("no action ${request.actionId}")
    return presentation(action, request.place)
  }

  fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse = expand(request.actionId, children(request.actionId, request.place), request.place)

  fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse {
    val manager = ActionManager.getInstance()
    return expand(request.actionIds.toCompositeActionId(), request.actionIds.mapNotNull { manager.getAction(it) }, request.place)
  }

  private fun expand(groupId: String, children: List<AnAction>, place: String): AsyncActionGroupExpandResponse {
    val manager = ActionManager.getInstance()
    val presentations = children.mapNotNull { child -> manager.getId(child)?.let { ActionIdAndPresentationModel(it, presentation(child, place)) } }
    return AsyncActionGroupExpandResponse(presentations, listOf(GroupIdAndChildrenModel(groupId, models(children))), emptyList())
  }
}
