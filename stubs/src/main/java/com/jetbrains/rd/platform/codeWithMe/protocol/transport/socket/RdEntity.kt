// Stand-in for the remote-development protocol's registered entity: its id and name.
package com.jetbrains.rd.platform.codeWithMe.protocol.transport.socket

data class RdEntity(val rdId: Long, val name: String)
