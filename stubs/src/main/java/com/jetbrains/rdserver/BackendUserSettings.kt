// Stand-in for the remote-development backend's user settings: the host user is named after the system user.
package com.jetbrains.rdserver

object BackendUserSettings {
  val hostUserName: String
    get() = System.getProperty("user.name") ?: "Host"
}
