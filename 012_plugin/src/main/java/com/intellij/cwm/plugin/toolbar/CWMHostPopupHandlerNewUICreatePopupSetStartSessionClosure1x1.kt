package com.intellij.cwm.plugin.toolbar

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import javax.swing.JButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Enables the start-session button once the lobby configuration is read, if it lets sessions start.
 */
internal class CWMHostPopupHandlerNewUICreatePopupSetStartSessionClosure1x1(private val startText: String,
                                                                            private val button: JButton) {
  suspend fun invoke(scope: CoroutineScope) {
    val config = service<CodeWithMeSystemSettings>().currentConfig.first { it !is LobbyServerConfiguration.Loading }
    withContext(Dispatchers.EDT) {
      button.text = startText
      button.isEnabled = config !is LobbyServerConfiguration.Disabled
    }
  }
}
