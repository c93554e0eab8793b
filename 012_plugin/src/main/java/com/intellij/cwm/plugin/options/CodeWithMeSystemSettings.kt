package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.net.URL

/**
 * The application's settings of collaborative sessions: whether they are enabled and which lobby server they use.
 * The lobby address is kept in the application's properties; the enterprise configuration, when it names a server,
 * stands over it.
 */
@Service(Service.Level.APP)
class CodeWithMeSystemSettings {
  private val enabled = MutableStateFlow(System.getProperty(ENABLED_PROPERTY, "true").toBoolean())
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Loading)

  /** The lobby configuration; it leaves [LobbyServerConfiguration.Loading] once the settings are read. */
  val currentConfig: StateFlow<LobbyServerConfiguration>
    get() {
      if (config.value == LobbyServerConfiguration.Loading) config.value = readConfig()
      return config.asStateFlow()
    }

  fun isCodeWithMeEnabled(): StateFlow<Boolean> = enabled.asStateFlow()

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_KEY, url.toString())
    config.value = readConfig()
  }

  private fun readConfig(): LobbyServerConfiguration {
    if (!enabled.value) return LobbyServerConfiguration.Disabled
    val enterpriseUrl = CodeWithMeEnterpriseConfiguration.getInstance().getServerUrl()
    if (enterpriseUrl != null) return LobbyServerConfiguration.Enterprise(LobbyServerConfiguration.LobbyUrl(enterpriseUrl, false))
    val url = PropertiesComponent.getInstance().getValue(LOBBY_URL_KEY) ?: DEFAULT_LOBBY_URL
    return LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(url, true))
  }

  companion object {
    private const val ENABLED_PROPERTY = "cwm.enabled"
    private const val LOBBY_URL_KEY = "cwm.lobby.url"

    /** The public lobby server, as the setting cwm.lobby.default.url names it (this machine when unset). */
    @JvmField
    val DEFAULT_LOBBY_URL: String = System.getProperty("cwm.lobby.default.url", "http://localhost:8080/")
  }
}
