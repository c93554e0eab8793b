// Stand-in for the rd model's states of a forwarded port's socket.
package com.jetbrains.codeWithMe.model

enum class SocketState { NOT_STARTED, LISTENING, CONNECTED, CLOSED, FAILED }
