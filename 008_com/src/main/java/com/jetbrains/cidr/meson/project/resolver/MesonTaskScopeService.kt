/*
 * Runs resolver tasks as coroutines in the project service's scope, keyed by external-system task
 * id, so each running task can be found and cancelled by its id.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@Service(PROJECT)
internal class MesonTaskScopeService(private val cs: CoroutineScope) {
  private val children = ConcurrentHashMap<ExternalSystemTaskId, Deferred<*>>()

  fun <T> start(id: ExternalSystemTaskId, block: suspend CoroutineScope.() -> T): Deferred<T> {
    val coroutineName = id.toString()
    val child = cs.async(CoroutineName(coroutineName), block = block)
    // Starting a task under an id that is already in use cancels the earlier task.
    val oldChild = children.put(id, child)
    oldChild?.cancel()
    // The two-argument remove deletes the entry only if it still maps to this child, so a replaced
    // task that finishes later leaves its successor in place.
    child.invokeOnCompletion { children.remove(id, child) }

    return child
  }

  fun cancel(id: ExternalSystemTaskId): Boolean {
    // Returns false when no task is registered under the id.
    val deferred = children.remove(id) ?: return false

    deferred.cancel()
    return true
  }

  private fun finish(id: ExternalSystemTaskId) {
    children.remove(id)
  }
}
