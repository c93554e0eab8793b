package com.jetbrains.rdserver.unattendedHost

/** Every entry point of the unattended host calls [controlFlags] first; this project sets no control flags. */
internal object UnattendedHostRemoteControlHandler {
  fun controlFlags() {}
}
