package com.jetbrains.rdserver.unattendedHost

/** Where the host listens for clients that join it directly: host name or address, and port. */
data class DirectConnectionDetails(val address: Pair<String, Int>)
