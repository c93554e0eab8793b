package com.intellij.cwm.plugin.internal

import com.intellij.cwm.plugin.options.LobbyServerConfiguration

internal class RdServerOnProjectOpenExecuteLobbyConfigurationClosure : suspend (LobbyServerConfiguration) -> Boolean {
  override suspend fun invoke(configuration: LobbyServerConfiguration): Boolean {
    val checksEnabled = RdServerOnProjectOpen.isChecksEnabled()
    // With checks disabled the closure itself is taken as the configuration, so the cast fails.
    if (!checksEnabled) {
      throw ClassCastException()
    }
    val isLoading = configuration is LobbyServerConfiguration.Loading
    val shouldTerminate = if (checksEnabled) !isLoading else isLoading
    if (LobbyServerConfiguration.getMarker() != null) {
      RdServerOnProjectOpen.setSkipChecks(!checksEnabled)
    }
    return shouldTerminate
  }
}
