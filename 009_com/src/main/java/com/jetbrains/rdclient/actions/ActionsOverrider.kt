/*
 * Replaces frontend actions with backend-delegating ones for every IDE backend that declares
 * delegated action ids. Backends that arrive before action configuration runs are queued in
 * postponedBackends. When the Customizer is invoked with a registrar, actionManagerCreated drains
 * that queue and registers the overrides. Backends that arrive after that point go straight to the
 * live ActionManager. The lock guards the queue, the set of known backend classes and the
 * traversed flag, so each backend is either queued or handled directly.
 */
package com.jetbrains.rdclient.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.actionSystem.EditorAction
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rdclient.actions.base.BackendDelegatingAction
import com.jetbrains.rdclient.actions.base.BackendDelegatingEditorAction
import com.jetbrains.rdclient.services.IdeBackend

/**
 * This service tracks [IdeBackend] and corresponding delegating actions
 * and replaces actions with their backend delegating counterparts
 */
class ActionsOverrider {
  private val lock = Object()

  private val postponedBackends: MutableSet<IdeBackend> = LinkedHashSet()

  /**
   * Backends are tracked by class, so a second instance of an already known backend class is
   * skipped rather than registered again.
   */
  private val knownBackends = hashSetOf<Class<out IdeBackend>>()
  /**
   * Holds the ids already overridden, so registerActionOverrides ignores an id that more than one
   * backend lists.
   */
  private val delegatedActions = hashSetOf<String>()

  /**
   * Set once the queue has been drained; from then on, new backends are handled directly instead
   * of being queued.
   */
  private var postponedBackendsTraversed = false

  private fun flushPostponedBackends(): Iterable<IdeBackend> {
    synchronized(lock) {
      val postponedBackendsCopy = postponedBackends.toList()

      postponedBackends.clear()

      knownBackends.addAll(postponedBackendsCopy.map { it::class.java })

      postponedBackendsTraversed = true

      return postponedBackendsCopy
    }
  }

  /**
   * Postpones the backend gathering until the action manager is initialized.
   *
   * @return false if the backend has to be initialized right away
   */
  private fun postponeBackendInitialization(backend: IdeBackend): Boolean {
    synchronized(lock) {
      if (backend::class.java !in knownBackends) {
        return if (postponedBackendsTraversed) {
          logger.info("$backend will be initialized now because the action manager is already initialized")

          // All postponed backends are already flushed, so this one is initialized right away
          knownBackends.add(backend::class.java)
          false
        }
        else {
          val ideLifetime = backend.project.lifetime

          // The backend is queued only while its project lifetime is alive. It is removed from the
          // queue when that lifetime ends, so the backend of a closed project is not traversed
          // later.
          ideLifetime.bracketIfAlive({ postponedBackends.add(backend) }, { synchronized(lock) { postponedBackends.remove(backend) } })
          true
        }
      }
      else {
        logger.info("$backend was already initialized, skipping it")
        // Returning true makes backendCreated stop here, the same as for a queued backend.
        return true
      }
    }
  }

  internal fun backendCreated(backend: IdeBackend, delegatedActionIds: Collection<String>) {
    if (delegatedActionIds.isEmpty()) return

    logger.info("IDE backend created $backend")

    // A true result means the backend was queued or its class is already known, so no overrides
    // are registered now.
    if (postponeBackendInitialization(backend)) return

    val actionManager = ActionManager.getInstance() as ActionManagerEx
    registerActionOverrides(actionManager.asActionRuntimeRegistrar(), delegatedActionIds)
  }

  private fun actionManagerCreated(actionRegistrar: ActionRuntimeRegistrar) {
    val backends = flushPostponedBackends()

    logger.info("Action manager created. Traversing IDE backends: [${backends.joinToString(", ")}]")

    for (backend in backends) {
      registerActionOverrides(actionRegistrar, backend.delegatedActionIds)
    }
  }

  private fun registerActionOverrides(actionRegistrar: ActionRuntimeRegistrar, delegatedActionIds: Collection<String>) {
    for (delegatedActionId in delegatedActionIds) {
      if (!delegatedActions.add(delegatedActionId)) continue

      val oldAction = actionRegistrar.getUnstubbedAction(delegatedActionId)

      if (oldAction is BackendDelegatingAction) {
        logger.error("Action with id \"$delegatedActionId\" is already overridden by backend delegating action")
        continue
      }
      // A missing action is only logged. It still gets a delegating action, which wraps null and
      // is not dumb-aware.
      if (oldAction == null) {
        logger.error("Could not find a frontend action to override: \"$delegatedActionId\"")
      }

      // Editor actions get the editor-specific delegating action; everything else the plain one.
      val newAction = if (oldAction is EditorAction) BackendDelegatingEditorAction(delegatedActionId, oldAction)
                      else BackendDelegatingAction(delegatedActionId, oldAction, dumbAware = oldAction?.isDumbAware ?: false)

      replaceActionCopyPresentation(delegatedActionId, newAction, actionRegistrar)
    }
  }

  companion object {
    val instance: ActionsOverrider get() = service()

    private val logger = logger<ActionsOverrider>()
  }

  class Customizer : ActionConfigurationCustomizer, ActionConfigurationCustomizer.LightCustomizeStrategy {
    override suspend fun customize(actionRegistrar: ActionRuntimeRegistrar) {
      val service = ApplicationManager.getApplication().serviceAsync<ActionsOverrider>()
      service.actionManagerCreated(actionRegistrar)
    }
  }
}
