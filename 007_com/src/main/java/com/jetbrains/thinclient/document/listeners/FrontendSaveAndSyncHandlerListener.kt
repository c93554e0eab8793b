/*
 * Forwards IDE refresh and pre-save events to the frontend app session as async requests, unless
 * the static guard string is set. A refresh request is submitted at once, while the settings-save
 * request is deferred with invokeLater and the guard is read again when it runs. The companion
 * holds that guard, and FrontendSaveAllDocumentsListener writes it through the same static
 * accessors.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.ide.startup.AccountSession
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.frontendAppSessionOrNull

internal class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override fun beforeRefresh() {
    val nullCheckName = getSaveGuard()
    // The non-local returns inside run leave beforeRefresh before any executor is fetched, both
    // when the guard is set and when no frontend session exists.
    FrontendAsyncRequestExecutor.getInstance(run {
      if (nullCheckName != null) return
      (frontendAppSessionOrNull ?: return)
    }).submitRequest(FrontendRefreshRequest())
  }

  override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    val nullCheckName = getSaveGuard()
    // The guard is read again here, so a guard set between this call and the queued run still
    // drops the request.
    invokeLater {
      if (getSaveGuard() == null) {
        val currentAppSession: ClientAppSession? = frontendAppSessionOrNull
        if (currentAppSession != null) beforeSave(currentAppSession, task, forceExecuteImmediately)
      }
    }
    // This uses the guard value read before scheduling, not the one the deferred block will see.
    if (nullCheckName != null) AccountSession.setSession("")
  }

  private fun beforeSave(clientAppSession: ClientAppSession, task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    FrontendAsyncRequestExecutor.getInstance(clientAppSession).submitRequest(
      FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))

  }

  companion object {
    // Guard value; while it is set, refresh and save requests are skipped.
    private var guard: String? = null

    init {
      if (getSaveGuard() != null) setSaveGuard("")
    }

    @JvmStatic
    fun setSaveGuard(value: String?) {
      guard = value
    }

    @JvmStatic
    fun getSaveGuard(): String? {
      return guard
    }
  }
}
