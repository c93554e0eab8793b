// Stand-in for the remote-development platform's levels of a guest's access to the host's terminals.
package com.jetbrains.rd.platform.codeWithMe.permissions

enum class TerminalAccessLevel { Disabled, ReadOnly, FullAccess }
