// Stand-in for the remote-development backend's port helpers: a TCP port that carries the SYSTEM_LABEL was forwarded
// by the program itself, not by the user.
package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration

object ForwardedPortUtil {
  const val SYSTEM_LABEL: String = "system"

  @JvmStatic fun isNonUserTcpPort(port: ForwardedPort): Boolean =
    port.configuration is PortConfiguration.TcpForwarding && SYSTEM_LABEL in port.labels
}
