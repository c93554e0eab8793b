// Stand-in for the host platform's TransportInfo: what is known of a connection's transport.
package com.jetbrains.rd.platform.codeWithMe.connection.transport.info

import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType

interface TransportInfo {
  val transportType: TransportType
}
