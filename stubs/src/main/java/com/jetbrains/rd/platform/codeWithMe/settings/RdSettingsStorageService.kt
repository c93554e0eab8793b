// Stand-in for the remote-development platform's per-client settings storage: why a component's state is reloaded.
package com.jetbrains.rd.platform.codeWithMe.settings

interface RdSettingsStorageService {
  enum class ReloadReason { ClientChanged, ProjectReady, Forced }
}
