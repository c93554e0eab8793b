package com.jetbrains.rd.platform.codeWithMe.connection

/** The state of a wire as the connection widget shows it. */
enum class WireStatus { INITIAL, CONNECTED, CLOSED }
