/*
 * Suspending function object that holds a component name, its effective keys and a reload reason,
 * and when invoked passes them unchanged to the service's forceReloadComponentState, leaving the
 * scope argument unused.
 */
package com.jetbrains.rdserver.settings

import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import kotlinx.coroutines.CoroutineScope

internal class BackendPerClientSettingsStorageServiceForceReloadComponentStateClosure2(
  private val service: BackendPerClientSettingsStorageService,
  private val componentName: String,
  private val effectiveKeys: List<String>,
  private val reloadReason: RdSettingsStorageService.ReloadReason
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    service.forceReloadComponentState(componentName, effectiveKeys, reloadReason)
  }
}
