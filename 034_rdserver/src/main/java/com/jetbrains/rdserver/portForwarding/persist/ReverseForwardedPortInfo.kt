package com.jetbrains.rdserver.portForwarding.persist

/** A reversed forwarded port as it is kept between sessions. */
data class ReverseForwardedPortInfo(val portNumber: Int, val name: String? = null)
