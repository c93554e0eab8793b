package com.jetbrains.rd.platform.codeWithMe.socket

import com.jetbrains.rd.platform.codeWithMe.property.SocketStateChange

/** A log line for a change of connection state. */
fun describeStateChange(old: SocketStateChange?, new: SocketStateChange): String =
  if (old == null) "connection state: $new" else "connection state: $old -> $new"
