/*
 * Runs once the application is initialized and fixes how host options are layered. It enables the
 * documentation auto-popup only on the first run that lacks the stored flag. Then it loads the
 * backend code-editor settings service on the EDT.
 */
package com.jetbrains.cidr.radler.loader

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.thisLogger
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorApplicationSettings
import com.jetbrains.rider.settings.OptionsUtilsHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RadInitialConfigurator : ApplicationInitializedListener {
  companion object {
    private const val INITIAL_CFG_PROPERTY = "Rad.Init.Cfg.1"
  }

  override suspend fun execute() {
    thisLogger().info("Starting initial configuration...")

    @Suppress("DEPRECATION")
    OptionsUtilsHost.setAllowManageLayer(false)
    // Options are routed to the low-priority IDEA settings layer.
    OptionsUtilsHost.setLayer(OptionsUtilsHost.getLowPriorityIdeaSettingsLayer())
    OptionsUtilsHost.setAllowSchemeSupport(true)

    PropertiesComponent.getInstance().also {
      // The flag is stored before the setting changes, so later starts skip this block and keep
      // any user choice; renaming the constant would run it once more.
      if (!it.getBoolean(INITIAL_CFG_PROPERTY)) {
        it.setValue(INITIAL_CFG_PROPERTY, true)
        thisLogger().info("Enabling signature documentation auto-popup")
        CodeInsightSettings.getInstance().AUTO_POPUP_JAVADOC_INFO = true
      }
    }

    withContext(Dispatchers.EDT) {
      loadBackendCodeEditorSettings()
    }
  }

  private suspend fun loadBackendCodeEditorSettings() {
    // The returned service is discarded, so only its creation and initialization matter.
    ApplicationManager.getApplication().serviceAsync<RadBackendCodeEditorApplicationSettings>()
  }
}
