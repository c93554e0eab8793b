// Stand-in for the rd model's socket address: host and port.
package com.jetbrains.codeWithMe.model

data class RdSocketAddress(val host: String, val port: Int)
