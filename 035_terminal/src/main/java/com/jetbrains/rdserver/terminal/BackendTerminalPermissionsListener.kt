/*
 * Listens for client permission changes. Whenever terminal access changes to any level other than
 * Disabled, it connects that client to the existing terminals of every project the client has
 * open.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.permissions.TerminalAccessLevel
import com.jetbrains.rdserver.permissions.ClientPermissionListener
import com.jetbrains.rdserver.permissions.PermissionModel

class BackendTerminalPermissionsListener : ClientPermissionListener {
  override fun permissionsChanged(session: ClientAppSession, old: PermissionModel, new: PermissionModel) {
    if (new.terminalAccess == old.terminalAccess) return
    // A change to Disabled returns without touching existing bindings.
    if (new.terminalAccess != TerminalAccessLevel.Disabled) {
      for (projectSession in session.projectSessions) {
        BackendTerminalManager.getInstance(projectSession.project).connectClientToAllTerminals(projectSession)
      }
    }
  }
}
