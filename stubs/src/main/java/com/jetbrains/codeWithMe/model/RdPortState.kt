// Stand-in for the rd model's state of a forwarded port: socket state, bound address and error text.
package com.jetbrains.codeWithMe.model

data class RdPortState(val state: SocketState, val socketAddress: RdSocketAddress?, val error: String?)
