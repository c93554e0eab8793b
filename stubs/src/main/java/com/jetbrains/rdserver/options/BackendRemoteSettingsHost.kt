// Stand-in for the remote-development backend's settings host: the key that marks a window showing settings to a client.
package com.jetbrains.rdserver.options

object BackendRemoteSettingsHost {
  const val SETTINGS_HOST_WINDOW_KEY: String = "BackendRemoteSettingsHost.settingsHostWindow"
}
