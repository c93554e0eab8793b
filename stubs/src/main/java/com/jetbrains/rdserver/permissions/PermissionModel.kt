// Stand-in for the remote-development backend's permissions of one client.
package com.jetbrains.rdserver.permissions

import com.jetbrains.rd.platform.codeWithMe.permissions.TerminalAccessLevel

data class PermissionModel(val terminalAccess: TerminalAccessLevel)
