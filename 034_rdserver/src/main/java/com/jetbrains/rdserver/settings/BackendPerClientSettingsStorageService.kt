package com.jetbrains.rdserver.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import com.jetbrains.rd.platform.util.idea.LifetimedService
import kotlinx.coroutines.CompletableDeferred

/** Keeps the settings of one client; [endpointConnected] completes once the client's project is ready for them. */
class BackendPerClientSettingsStorageService(val appSession: ClientAppSession) : LifetimedService() {
  val endpointConnected: CompletableDeferred<Unit> = CompletableDeferred()
  private val reloaded = LinkedHashMap<String, List<String>>()

  fun forceReloadComponentState(componentName: String, effectiveKeys: List<String>, reloadReason: RdSettingsStorageService.ReloadReason) {
    Logger.getInstance(BackendPerClientSettingsStorageService::class.java).info("reload $componentName ($reloadReason): $effectiveKeys")
    synchronized(reloaded) { reloaded[componentName] = effectiveKeys }
  }
}
