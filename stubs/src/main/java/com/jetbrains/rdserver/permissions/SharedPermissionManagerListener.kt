// Stand-in for the remote-development backend's listener of shared permission changes.
package com.jetbrains.rdserver.permissions

interface SharedPermissionManagerListener {
  fun permissionsChanged()
}
