// Stand-in for the remote-development host's wire defaults: how often wires are checked and how much memory a
// detached wire may hold; a system property overrides each.
package com.jetbrains.rd.platform.codeWithMe.host.config.defaults

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object WireLog {
  class Setting<T>(val value: T)

  @JvmStatic fun ttlDefault(): Setting<Duration> = Setting((System.getProperty("rdct.wireTtlSeconds")?.toLongOrNull() ?: 60).seconds)

  @JvmStatic fun memoryDefault(): Setting<Long> = Setting(System.getProperty("rdct.wireMemoryBytes")?.toLongOrNull() ?: (256L shl 20))
}
