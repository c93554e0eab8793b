/*
 * Suspending function object that, when invoked, subscribes to the settings model's projectIsReady
 * map and completes the service's endpointConnected once this project is reported ready; the
 * subscription is tied to the service lifetime.
 */
package com.jetbrains.rdserver.settings

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.CoroutineScope

internal class BackendPerClientSettingsStorageServiceClosure2(
  private val project: Project,
  private val service: BackendPerClientSettingsStorageService,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val projectId = project.rdProjectId
    // Completes the endpoint once this project is reported ready, then stops listening
    service.appSession.protocol.settingsModel.projectIsReady.adviseUntil(service.serviceLifetime) { event ->
      if (event.newValueOpt != true) return@adviseUntil false
      // Events whose value is not true, or whose key is another project's id, return false and
      // keep the subscription active.
      if (projectId == event.key) {
        service.endpointConnected.complete(Unit)
        return@adviseUntil true
      }
      false
    }
  }
}
