/*
 * Fires a UI settings change once the initial batch of frontend actions is registered; the
 * registered models themselves are ignored.
 */
package com.jetbrains.rdclient.ui

import com.intellij.ide.ui.UISettings
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener

internal class UISettingsChangeOnActionsTrigger : FrontendActionRegistrationListener {
  override fun initialRegistrationDone(models: List<ActionRegistrationModel>) {
    UISettings.getInstance().fireUISettingsChanged()
  }
}
