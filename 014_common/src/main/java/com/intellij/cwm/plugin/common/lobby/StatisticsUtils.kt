package com.intellij.cwm.plugin.common.lobby

import com.jetbrains.codeWithMe.lobby.ClientTransport
import java.security.MessageDigest

/**
 * Helpers for the statistics that a session reports to the lobby server.
 */
object StatisticsUtils {
  /** An anonymous name of the guest behind [transport]: a short hash of its user, or null for an anonymous guest. */
  fun getClientMoniker(transport: ClientTransport): String? {
    val subject = transport.getUserTokenSubject() ?: return null
    val digest = MessageDigest.getInstance("SHA-256").digest(subject.toByteArray(Charsets.UTF_8))
    return digest.take(8).joinToString("") { "%02x".format(it) }
  }
}
