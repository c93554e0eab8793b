/*
 * Wraps an action registrar so that actions with dynamic ids are kept in a local weak-value map,
 * while all other ids go to the delegate. Each registration or eviction of a dynamic action pushes
 * a node onto a lock-free linked list held in updates. drainDynamicActionUpdates atomically takes
 * that whole list and turns it into lists of added and removed ids. Unregistering and base-action
 * lookups are unsupported and throw.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionIdProvider
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Constraints
import com.intellij.openapi.actionSystem.OverridingAction
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.util.containers.CollectionFactory
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionRegistrationUpdate
import com.jetbrains.rdclient.actions.base.BackendActionTrait
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicReference
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<FrontendRegistrar>()

internal class FrontendRegistrar(val delegate: ActionRuntimeRegistrar) : ActionRuntimeRegistrar {
  // Immutable list node, newest first; prev points to the next older update.
  class Update(val actionId: String, val isAdded: Boolean, val prev: Update?)

  // Head of the pending update list; null means there is nothing to report.
  val updates: AtomicReference<Update?> = AtomicReference<Update?>()

  // an action evicted from the weak map is reported as removed
  val dynamicActions: ConcurrentMap<String, AnAction> = CollectionFactory.createConcurrentWeakValueMap { _, actionId ->
    addActionUpdate(
      actionId, false)
  }

  private fun addActionUpdate(actionId: String, isAdded: Boolean) {
    // updateAndGet may rerun the lambda under contention, but each call links exactly one node, so
    // concurrent callers need no lock.
    updates.updateAndGet { prev: Update? -> Update(actionId, isAdded, prev) }
  }

  fun drainDynamicActionUpdates(): ActionRegistrationUpdate? {
    // touching the map lets it process collected entries first
    dynamicActions.size
    // getAndSet takes the whole list and clears it in one step, so updates pushed afterwards wait
    // for the next drain.
    val u = updates.getAndSet(null) ?: return null

    val added: MutableList<String> = ArrayList<String>()
    val removed: MutableList<String> = ArrayList<String>()
    // Walks from newest to oldest and keeps the first node per id, so the latest state wins: add
    // x, then eviction of x, reports x only as removed.
    generateSequence(u, { it.prev }).distinctBy { it.actionId }.forEach {
      if (it.isAdded) added.add(it.actionId) else removed.add(it.actionId)
    }

    return ActionRegistrationUpdate(added, removed)
  }

  override fun unregisterActionByIdPrefix(idPrefix: String) = throw UnsupportedOperationException()

  override fun unregisterAction(actionId: String) = throw UnsupportedOperationException()

  override fun getBaseAction(overridingAction: OverridingAction): AnAction? = throw UnsupportedOperationException()

  override fun registerAction(actionId: String, action: AnAction) {
    if (ActionProvider.isDynamicId(actionId)) {
      // The added update is recorded even if an earlier action was overwritten; the assertion only
      // logs that case.
      val prev = dynamicActions.put(actionId, action)
      addActionUpdate(actionId, true)
      LOG.assertTrue(prev == null, "$actionId is already registered")
    }
    else {
      delegate.registerAction(actionId, action)
    }
  }

  override fun getActionOrStub(actionId: String): AnAction? {
    // Dynamic ids never reach the delegate; an action that has been collected reads as null here.
    if (ActionProvider.isDynamicId(actionId)) return dynamicActions[actionId]
    return delegate.getActionOrStub(actionId)
  }

  override fun getUnstubbedAction(actionId: String): AnAction? {
    if (ActionProvider.isDynamicId(actionId)) return dynamicActions[actionId]
    return delegate.getUnstubbedAction(actionId)
  }

  override fun replaceAction(actionId: String, newAction: AnAction) {
    LOG.assertTrue(!ActionProvider.isDynamicId(actionId), "$actionId must not be replaced")
    delegate.replaceAction(actionId, newAction)
  }

  override fun addToGroup(group: AnAction, action: AnAction, constraints: Constraints) {
    delegate.addToGroup(group, action, constraints)
  }

  override fun getId(action: AnAction): String? {
    // Backend actions that provide their own id are asked directly; all other actions are resolved
    // by the delegate.
    if (action is BackendActionTrait && action is ActionIdProvider) {
      return (action as ActionIdProvider).getId()
    }

    return delegate.getId(action)
  }
}
