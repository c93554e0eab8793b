package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/** Asks the host to save its settings, as the frontend's own save does. */
class FrontendSaveSettingsRequest(private val forceSavingAllSettings: Boolean,
                                  private val forceExecuteImmediately: Boolean) : FrontendSimpleRequest() {
  override fun createModel(): RdSaveSettingsRequest = RdSaveSettingsRequest(forceSavingAllSettings, forceExecuteImmediately)

  override fun debugDescription(): String = "save settings"
}
