/*
 * Reports whether a lobby server configuration is usable: any value other than Loading gives true.
 */
package com.intellij.cwm.plugin.licensing

import com.intellij.cwm.plugin.options.LobbyServerConfiguration

private class LobbyLoadingChecker {
  suspend fun check(configuration: LobbyServerConfiguration): Boolean {
    return configuration !is LobbyServerConfiguration.Loading
  }
}
