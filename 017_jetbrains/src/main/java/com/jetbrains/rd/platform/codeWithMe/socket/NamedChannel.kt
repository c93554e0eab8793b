package com.jetbrains.rd.platform.codeWithMe.socket

/** A channel with a name for its log lines. */
interface NamedChannel {
  val name: String
}
