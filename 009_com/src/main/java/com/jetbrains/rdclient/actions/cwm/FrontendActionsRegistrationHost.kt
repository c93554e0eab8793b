/*
 * Turns backend action registration models into frontend actions, groups and separators, and
 * merges backend-supplied group children with a group's existing frontend children. When a client
 * app session starts, bindModel subscribes to the session's action model. Each incoming batch is
 * registered under one lock with forced replacement, and listeners are told before and after it. A
 * background loop sends drained dynamic-action updates back every ten seconds. mergeChildren
 * registers single child models through processRegistration, which reuses an existing action with
 * the same frontend id, and then aligns the old and new child lists with a diff keyed on base ids.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.ide.ui.customization.CustomisedActionGroup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.KeyboardGestureAction
import com.intellij.openapi.actionSystem.KeyboardModifierGestureShortcut
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.MouseShortcut
import com.intellij.openapi.actionSystem.PressureShortcut
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification.Companion.getActionBehavior
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.actionSystem.EditorAction
import com.intellij.openapi.keymap.Keymap
import com.intellij.util.containers.HashingStrategy
import com.intellij.util.diff.Diff
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.actions.isUpperLetter
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionModelWithId
import com.jetbrains.rd.ide.model.ActionReferenceModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.ActionStubModel
import com.jetbrains.rd.ide.model.EditorActionModel
import com.jetbrains.rd.ide.model.GroupBaseModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.KeyStrokeModel
import com.jetbrains.rd.ide.model.KeyboardGestureActionModifierType
import com.jetbrains.rd.ide.model.KeyboardModifierGestureShortcutModel
import com.jetbrains.rd.ide.model.KeyboardShortcutModel
import com.jetbrains.rd.ide.model.KeymapShortcutsModel
import com.jetbrains.rd.ide.model.MouseShortcutModel
import com.jetbrains.rd.ide.model.PressureShortcutModel
import com.jetbrains.rd.ide.model.SeparatorModel
import com.jetbrains.rd.ide.model.ShortcutModel
import com.jetbrains.rd.ide.model.ToggleActionModel
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.async
import com.jetbrains.rdclient.actions.base.BackendActionGroup
import com.jetbrains.rdclient.actions.base.BackendActionTrait
import com.jetbrains.rdclient.actions.base.BackendDelegatingAction
import com.jetbrains.rdclient.actions.base.BackendDelegatingEditorAction
import com.jetbrains.rdclient.actions.base.BackendToggleAction
import com.jetbrains.rdclient.actions.base.IBackendDelegatingActionOverride
import com.jetbrains.rdclient.actions.replaceActionCopyPresentation
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import org.jetbrains.annotations.ApiStatus
import java.awt.event.KeyEvent
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.KeyStroke
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.keymap.KeymapManager
import com.jetbrains.rdclient.permissions.FrontendPermissionHost
import com.jetbrains.rdclient.services.RdActionsSupport

private val LOG = logger<FrontendActionsRegistrationHost>()

@Service(Service.Level.APP)
@ApiStatus.Internal
class FrontendActionsRegistrationHost(
) {
  companion object {
    fun getInstance(): FrontendActionsRegistrationHost = service()
  }

  // Resolved on first use rather than at construction, so the services it reaches are looked up
  // only once registration or merging actually runs.
  private val deps by lazy { Deps() }

  // Serializes registerModel between batch handlers running in coroutines and processRegistration
  // calls from mergeChildren. Listener notifications stay outside it.
  private val lock = Any()

  // Completed by the first batch that finishes. complete returns true only on that first call,
  // which gates initialRegistrationDone.
  private val initialRegistrationDoneJob = CompletableDeferred<Unit>()

  // Set as soon as any session binds. Until then getWaitForInitialRegistration hands out a no-op
  // waiter.
  private val initialRegistrationRequested = AtomicBoolean(false)

  // Hooks every initialized client app session into this app-level host, so each session's model
  // gets its own binding for its lifetime.
  class AsyncActionsModelInitializer : ClientSessionListener {
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
      service<FrontendActionsRegistrationHost>().bindModel(lifetime, session)
    }
  }

  private fun bindModel(lifetime: Lifetime, session: ClientAppSession) {
    initialRegistrationRequested.set(true)

    val model = session.protocol.asyncActionsModel
    // Each batch runs in its own coroutine tied to the session lifetime. Models are registered in
    // batch order with forceReplace, so existing actions are reconsidered instead of reused as-is.
    model.registerActions.advise(lifetime) { registrationModels ->
      lifetime.async {
        deps.registrationTopic.beforeActionRegistration(registrationModels)
        synchronized(lock) {
          for (registrationModel in registrationModels) {
            registerModel(registrationModel, forceReplace = true)
          }
        }
        deps.registrationTopic.afterActionRegistration(registrationModels)
        // Only the batch that completes the deferred triggers initialRegistrationDone. Later
        // batches get only the before and after notifications.
        if (initialRegistrationDoneJob.complete(Unit)) deps.registrationTopic.initialRegistrationDone(registrationModels)
      }
    }
    // Runs until the lifetime ends. Every ten seconds, pending dynamic updates are drained, and a
    // null result means there is nothing to send.
    lifetime.async {
      while (true) {
        delay(10_000)

        deps.actionRegistrar.drainDynamicActionUpdates()?.let { update ->
          model.syncRegisteredActions.fire(update)
        }
      }
    }
  }

  // The flag is read when this is called, not when the returned closure runs. A caller that asks
  // before any session binds gets a closure that returns at once, even if a session binds later.
  fun getWaitForInitialRegistration(): suspend () -> Unit {
    return if (initialRegistrationRequested.get()) {
      { initialRegistrationDoneJob.await() }
    } else {
      // registration was never requested, so there is nothing to wait for
      { }
    }
  }

  // Registers one model without forced replacement, so an already-registered unstubbed action with
  // the same frontend id is returned unchanged. Returns null when the model yields no action.
  internal fun processRegistration(model: ActionRegistrationModel): AnAction? {
    val models = listOf(model)
    deps.registrationTopic.beforeActionRegistration(models)
    val action = synchronized(lock) {
      registerModel(model, forceReplace = false)
    }
    deps.registrationTopic.afterActionRegistration(models)
    return action
  }

  private fun registerModel(model: ActionRegistrationModel, forceReplace: Boolean): AnAction? {
    // Models with an id short-circuit here when not forcing. Models without an id, such as
    // separators, always fall through and are created fresh.
    if (!forceReplace && model is ActionModelWithId) {
      val id = deps.backend.getFrontendActionId(model.actionId)
      val existing = deps.actionRegistrar.getUnstubbedAction(id)
      if (existing != null) {
        return existing
      }
    }

    return when (model) {
      is GroupBaseModel -> registerActionGroup(model)

      is ActionBaseModel -> registerAction(model)

      is SeparatorModel -> Separator.create(model.text)

      is ActionStubModel -> {
        // This lookup's result only decides whether to trace. The value returned for a stub comes
        // from the unstubbed lookup below, which may be null.
        deps.actionRegistrar.getActionOrStub(model.actionId)
          ?: run {
            if (LOG.isTraceEnabled) {
              LOG.trace("Action is blacklisted by backend but has no frontend counterpart with such id: ${model.debugInfo}")
            }
          }
        val actionId = model.actionId
        val id = deps.backend.getFrontendActionId(actionId)
        deps.actionRegistrar.getUnstubbedAction(id)
      }

      // TODO: is this really needed?
      is ActionReferenceModel -> {
        val id = deps.backend.getFrontendActionId(model.actionId)
        deps.actionRegistrar.getUnstubbedAction(id).also {
          if (it == null) {
            LOG.error("Cannot get action by ID '${model.actionId}'")
          }
        }
      }

      else -> {
        // A null result makes mergeChildren skip the child.
        LOG.error("Unexpected model type: ${model.javaClass.simpleName}")
        null
      }
    }
  }

  // Decides, in order: refresh an override in place, keep a protected existing action, or create a
  // delegating action. It then registers or replaces it and registers keymap shortcuts.
  private fun registerAction(model: ActionBaseModel): AnAction? {
    val id = deps.backend.getFrontendActionId(model.actionId)

    val oldAction = deps.actionRegistrar.getUnstubbedAction(id)
    // Overrides keep their identity. Only their presentation is refreshed, and no shortcuts are
    // registered.
    if (oldAction is IBackendDelegatingActionOverride) {
      applyPresentation(oldAction, model)
      return oldAction
    }

    // The existing action is kept if it is an EmptyAction, if its remote behaviour favours the
    // frontend, or if overriding this id is vetoed.
    if (oldAction is EmptyAction || (oldAction != null && shallKeepFrontendAction(oldAction, model)) ||
        (oldAction != null && FrontendActionOverrideVetoer.disallowActionOverride(id))) {
      if (LOG.isTraceEnabled) {
        LOG.trace("Action $id will not be overridden by backend action ${model.actionId} because the override was vetoed")
      }
      return oldAction
    }

    if (LOG.isTraceEnabled) {
      LOG.trace("Registering action: ${model.actionId}")
    }

    val newAction = createDelegatingActionOrActionHandler(model, id, oldAction)
    // Happens for editor actions, whose existing object is decorated in place. Registration and
    // shortcut setup are then skipped.
    if (oldAction === newAction) {
      return newAction
    }

    // A fresh id gets the model's presentation and is registered. An existing id is replaced
    // through replaceActionCopyPresentation, which takes the old action's presentation.
    if (oldAction == null) {
      applyPresentation(newAction, model)
      deps.actionRegistrar.registerAction(id, newAction)
    }
    else {
      replaceActionCopyPresentation(id, newAction, deps.actionRegistrar)
    }
    registerKeymapShortcuts(id, model.keymapShortcutsList)

    return newAction
  }

  // Example: a frontend FrontendOnly action with no backend behaviour is kept. The same action
  // with backend BackendOnly is replaced, because the behaviours differ. A matching backend
  // behaviour keeps the action only for FrontendOnly or FrontendThenBackend.
  private fun shallKeepFrontendAction(oldAction: AnAction, model: ActionBaseModel): Boolean {
    val frontendBehaviour = oldAction.getActionBehavior()
    val backendBehaviour = model.remoteBehaviour.toBehavior()
    if (backendBehaviour != null && backendBehaviour != frontendBehaviour) {
      return false
    }
    return frontendBehaviour == ActionRemoteBehavior.FrontendOnly || frontendBehaviour == ActionRemoteBehavior.FrontendThenBackend
  }

  private fun registerKeymapShortcuts(actionId: String, keymapShortcutsList: List<KeymapShortcutsModel>) {
    // Per keymap, shortcuts are added only if none exist for the action. Keymap names not found
    // are skipped. Afterwards every keymap drops upper-letter shortcuts for the id, including ones
    // added earlier.
    keymapShortcutsList.asReversed().forEach { keymapShortcuts ->
      deps.keymapManager.getKeymap(keymapShortcuts.keymapName)?.let { keymap ->
        keymap.registerShortcuts(actionId, keymapShortcuts.shortcuts)
      }
    }
    for (keymap in deps.keymapManager.allKeymaps) {
      keymap.removeUpperLetterShortcuts(actionId)
    }
  }

  private fun Keymap.registerShortcuts(actionId: String, shortcutModels: List<ShortcutModel>) {
    val shortcuts = getShortcuts(actionId)
    // Any existing binding in this keymap wins, and the model's shortcuts are ignored entirely.
    // Models that convert to null are skipped one by one.
    if (shortcuts.isNotEmpty()) {
      return
    }

    for (shortcutModel in shortcutModels) {
      val shortcut = shortcutModel.fromProtocol() ?: continue
      addShortcut(actionId, shortcut)
    }
  }

  private fun Keymap.removeUpperLetterShortcuts(actionId: String) {
    for (shortcut in getShortcuts(actionId)) {
      if (shortcut.isUpperLetter()) {
        removeShortcut(actionId, shortcut)
      }
    }
  }

  // Types not matched here go to RemoteShortcutModelTransformer, and a null result drops that
  // shortcut.
  private fun ShortcutModel.fromProtocol(): Shortcut? = when (this) {
    is KeyboardModifierGestureShortcutModel -> fromProtocol()
    is KeyboardShortcutModel -> fromProtocol()
    is MouseShortcutModel -> fromProtocol()
    is PressureShortcutModel -> fromProtocol()
    else -> RemoteShortcutModelTransformer.tryTransformFrom(this)
  }

  private fun KeyboardModifierGestureShortcutModel.fromProtocol() =
    KeyboardModifierGestureShortcut.newInstance(type.fromProtocol(), stroke.fromProtocol())

  private fun KeyboardShortcutModel.fromProtocol() = KeyboardShortcut(firstKeyStroke.fromProtocol(), secondKeyStroke?.fromProtocol())

  private fun MouseShortcutModel.fromProtocol() = MouseShortcut(button, modifiers, clickCount)

  private fun PressureShortcutModel.fromProtocol() = PressureShortcut(stage)

  private fun KeyStrokeModel.fromProtocol(): KeyStroke {
    // With no key char, the stroke is built from key code and modifiers and keeps the release
    // flag. Otherwise it is char-based, and onKeyRelease is not used.
    if (keyChar == KeyEvent.CHAR_UNDEFINED) {
      return KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease)
    }
    return KeyStroke.getKeyStroke(keyChar, modifiers)
  }

  private fun KeyboardGestureActionModifierType.fromProtocol() = when (this) {
    KeyboardGestureActionModifierType.DOUBLE_CLICK -> KeyboardGestureAction.ModifierType.dblClick
    KeyboardGestureActionModifierType.HOLD -> KeyboardGestureAction.ModifierType.hold
  }

  // For editor models, a missing old action yields a new editor action. An existing one must be an
  // EditorAction, or error throws. Its handler is wrapped once in
  // FrontendAsyncEditorActionHandler, and the same object is returned. Toggle models ignore any
  // old action. Other models wrap the old action in a BackendDelegatingAction.
  private fun createDelegatingActionOrActionHandler(model: ActionBaseModel, id: String, oldAction: AnAction?): AnAction =
    if (model is EditorActionModel) {
      if (oldAction == null) {
        BackendDelegatingEditorAction(id, null, model.isDumbAware)
      }
      else {
        if (oldAction !is EditorAction) {
          error("$id is not editor action")
        }
        val oldHandler = oldAction.getHandler()
        if (oldHandler is FrontendAsyncEditorActionHandler) {
          // already decorated
          oldAction
        }
        else {
          val decorator = FrontendAsyncEditorActionHandler(id, oldHandler, model.callStrategy)
          oldAction.setupHandler(decorator)
          oldAction
        }
      }
    }
    else if (model is ToggleActionModel)
      BackendToggleAction(id)
    else {
      val accessRequirements = deps.permissionHost.createAccessRequirements(model.accessRequirements)
      BackendDelegatingAction(id, oldAction, null, accessRequirements, model.isDumbAware)
    }

  private fun registerActionGroup(model: GroupBaseModel): AnAction? {
    val id = deps.backend.getFrontendActionId(model.actionId)
    val oldGroup = deps.actionRegistrar.getUnstubbedAction(id)

    // A group model cannot replace a plain action. The error is logged and the child is dropped.
    if (oldGroup != null && oldGroup !is ActionGroup) {
      LOG.error("Tried to replace '$id' action with group.")
      return null
    }

    val oldGroupBehaviour = (oldGroup as? ActionGroup)?.let {
      it.getActionBehavior()
    }

    // Existing groups are kept unless marked BackendOnly. Their shortcuts are still registered.
    if (oldGroup != null && oldGroupBehaviour != ActionRemoteBehavior.BackendOnly) {
      registerKeymapShortcuts(id, model.keymapShortcutsList)
      return oldGroup
    }

    val accessRequirements = deps.permissionHost.createAccessRequirements(model.accessRequirements)
    val newGroup = BackendActionGroup(id, accessRequirements)
    applyPresentation(newGroup, model)

    // Only newly registered groups get keymap shortcuts here. A replaced BackendOnly group gets
    // the model's presentation but no shortcut pass.
    if (oldGroup == null) {
      deps.actionRegistrar.registerAction(id, newGroup)
      registerKeymapShortcuts(id, model.keymapShortcutsList)
    }
    else {
      deps.actionRegistrar.replaceAction(id, newGroup)
    }
    return newGroup
  }

  // Returns the merged children list. Children of newResponse are registered first. Both lists are
  // keyed by base id, and a diff decides which entries are paired, kept or inserted. Ids that were
  // present in either original list but removed from its customized counterpart are finally
  // filtered out.
  fun mergeChildren(
    group: ActionGroup,
    oldChildren: Array<AnAction>,
    oldChildrenOriginal: List<AnAction>?,
    newResponse: GroupIdAndChildrenModel,
    newResponseOriginal: GroupIdAndChildrenModel?,
    idProvider: (AnAction) -> String,
    groupMerger: ((ActionGroup, ActionGroup) -> ActionGroup)?
  ): List<AnAction> {
    // idMap holds each action's base id, and every equality check below goes through it.
    // duplicateIds collects frontend ids that differ from the backend ids they came from.
    val idMap = HashMap<AnAction, String>()
    val duplicateIds = HashSet<String>()

    val newChildren = ArrayList<AnAction>(newResponse.children.size)
    for (actionModel in newResponse.children) {
      val action = processRegistration(actionModel) ?: continue
      idMap[action] = idProvider(action).baseId(duplicateIds)
      newChildren.add(action)
    }
    for (action in oldChildren) {
      idMap[action] = idProvider(action).baseId(duplicateIds)
    }
    // these actions were customized and thus shouldn't appear in the result
    val customizedOut = ((newChildren.mapTo(HashSet()) { idMap[it] }.let { idSet ->
      newResponseOriginal?.children?.asSequence()?.mapNotNull { (it as? ActionModelWithId)?.actionId?.baseId(duplicateIds) }?.filter { it !in idSet }
    } ?: emptySequence()) +
      (oldChildren.mapTo(HashSet()) { idMap[it] }.let { idSet ->
        oldChildrenOriginal?.asSequence()?.mapNotNull { idProvider(it).baseId(duplicateIds) }?.filter { it !in idSet }
      } ?: emptySequence()))
      .toSet()

    // actions are considered equal when their base ids match
    val strategy = object : HashingStrategy<AnAction> {
      // Actions absent from idMap all hash to 0 and compare equal to one another, because null
      // equals null.
      override fun hashCode(obj: AnAction?): Int = idMap[obj]?.hashCode() ?: 0

      override fun equals(o1: AnAction?, o2: AnAction?): Boolean = idMap[o1] == idMap[o2]
    }

    val newArray = newChildren.toTypedArray()
    // Without a merger, old children are the before list and new ones the after list. With a
    // merger the roles swap. That also swaps which side addMerged sees as a and b.
    val (before, after) = when (groupMerger) {
      null -> oldChildren to newArray
      else -> newArray to oldChildren
    }

    // temporary helpers
    var i = 0
    var j = 0
    newChildren.clear()
    fun processUnchanged(end: Int) {
      while (i < end) {
        assert(strategy.equals(after[j], before[i]))
        // Paired items have equal base ids, and the after item is passed first.
        newChildren.addMerged(duplicateIds, idMap, groupMerger, after[j++], before[i++])
      }
    }
    // Items only in before are not dropped: they stay at their position.
    fun processDeleted(end: Int) {
      // keep items that are present only in the 'before' list
      while (i < end) {
        newChildren.add(before[i++])
      }
    }
    // Example: output X, A and inserting an after item A2 with A's base id. The last A is removed
    // and the merge of A2 and A is appended, giving X followed by that merge.
    fun processInserted(end: Int) {
      while (j < end) {
        // remove existing item so we could insert a new
        // finds the last match
        val aj = after[j++]
        val actionId = idMap[aj]
        val idx = newChildren.indexOfLast { idMap[it] == actionId }
        val old = if (idx < 0) null else newChildren.removeAt(idx)
        if (old != null)
          newChildren.addMerged(duplicateIds, idMap, groupMerger, aj, old)
        else
          newChildren.add(aj)
      }
    }

    // do the following procedure for each difference item
    // Diff.buildChanges produces a singly linked list of differences, where each node allows to quickly skip unchanged regions
    var c = Diff.buildChanges(before, after, strategy)
    while (c != null) {
      if (i < c.line0) {
        processUnchanged(c.line0)
      }
      if (c.deleted > 0) {
        assert(i == c.line0)
        processDeleted(i + c.deleted)
      }
      if (c.inserted > 0) {
        assert(j == c.line1)
        processInserted(j + c.inserted)
      }

      c = c.link
    }
    processUnchanged(before.size)

    // Runs after merging, so every item carrying a customized-out base id is removed, merged
    // results included.
    if (customizedOut.isNotEmpty()) {
      newChildren.removeIf { idMap[it] in customizedOut }
    }

    return newChildren
  }

  // Strips the customization part of the id, then maps it to its frontend id. When the mapping
  // changes the id, the frontend id is recorded as a potential duplicate.
  private fun String.baseId(duplicateIds: HashSet<String>): String {
    val bid = ActionProvider.extractNonCustomizedId(this)
    val fid = deps.backend.getFrontendActionId(bid)
    if (bid != fid) {
      duplicateIds.add(fid)
    }
    return fid
  }

  // a comes from the after list and b from the before list. The return value is that of the last
  // add and is ignored by callers. A duplicate-id pair keeps both actions, b first and then a.
  private fun MutableList<AnAction>.addMerged(
    duplicateIds: java.util.HashSet<String>,
    idMap: java.util.HashMap<AnAction, String>,
    groupMerger: ((ActionGroup, ActionGroup) -> ActionGroup)?,
    a: AnAction,
    b: AnAction
  ): Boolean = if (a === b || a is Separator) // keep separators and avoid replacement
    add(b)
  else if (idMap[a] in duplicateIds) // preserve potential duplicated actions
    add(b).let { add(a) }
  else if (!(a is ActionGroup && b is ActionGroup)) // if it is not a group then just replace
    add(b)
  else if (b is BackendActionTrait) // if the other one is a backend group, merge them
    add(groupMerger!!(a, b))
  else if (a is CustomisedActionGroup) // if the local action is customized (e.g. overridden by a user in settings) keep it as is
    add(a)
  else add(b)

  /** What the registration works with: the frontend's view of backend ids, the registrar, the keymaps, the
   *  permissions, and the listeners told of each batch. */
  private class Deps {
    val backend: RdActionsSupport = RdActionsSupport.getInstance()
    // Frontend-side lookups, registration and replacement all go through this wrapper around the
    // action manager's runtime registrar.
    val actionRegistrar: FrontendRegistrar = FrontendRegistrar(ActionManagerEx.getInstanceEx().asActionRuntimeRegistrar())
    val keymapManager: KeymapManager = KeymapManager.getInstance()
    val permissionHost: FrontendPermissionHost = FrontendPermissionHost.getInstance()
    // Synchronous publisher, so listeners run on the registering thread before registration
    // continues.
    val registrationTopic: FrontendActionRegistrationListener =
      ApplicationManager.getApplication().messageBus.syncPublisher(FrontendActionRegistrationListener.TOPIC)
  }
}
