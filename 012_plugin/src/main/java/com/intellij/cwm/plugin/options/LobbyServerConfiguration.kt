package com.intellij.cwm.plugin.options

/**
 * Which lobby server the sessions of this host use, as the settings say; [Loading] until they are read.
 */
sealed class LobbyServerConfiguration {
  object Loading : LobbyServerConfiguration()

  object Disabled : LobbyServerConfiguration()

  class Enterprise(val url: LobbyUrl) : LobbyServerConfiguration()

  class Public(val url: LobbyUrl) : LobbyServerConfiguration()

  /** The lobby server's address, and whether the user may change it. */
  data class LobbyUrl(val serverURL: String, val isEditable: Boolean)

  companion object {
    /** The marker of a configuration that stands for another one; the settings here make none. */
    @JvmStatic
    fun getMarker(): LobbyServerConfiguration? = null
  }
}
