package com.jetbrains.rdserver.portForwarding.persist

/** A direct forwarded port as it is kept between sessions. */
data class ForwardedPortInfo(val portNumber: Int, val name: String? = null)
