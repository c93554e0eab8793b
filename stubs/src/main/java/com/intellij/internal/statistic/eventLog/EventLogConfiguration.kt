// Stand-in for the host platform's usage-statistics configuration: a session id and a salt per recorder, made at random
// for this run (no statistics are sent from here).
package com.intellij.internal.statistic.eventLog

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object EventLogConfiguration {
  private val salts = ConcurrentHashMap<String, ByteArray>()

  val defaultSessionId: String = UUID.randomUUID().toString().take(12)

  fun getOrGenerateSaltFromPrefs(recorderId: String): ByteArray =
    salts.computeIfAbsent(recorderId) { ByteArray(32).also(SecureRandom()::nextBytes) }
}
