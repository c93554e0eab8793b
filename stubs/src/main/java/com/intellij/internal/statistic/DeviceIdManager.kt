// Stand-in for the host platform's device ids of usage statistics: one random id per recorder for this run, given only
// to callers that hold a token.
package com.intellij.internal.statistic

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object DeviceIdManager {
  /** Marks the callers that may read the device id. */
  interface DeviceIdToken

  class InvalidDeviceIdTokenException(message: String) : Exception(message)

  private val ids = ConcurrentHashMap<String, String>()

  fun getOrGenerateId(token: DeviceIdToken?, recorderId: String): String {
    if (token == null) throw InvalidDeviceIdTokenException("No token to read the device id of $recorderId")
    return ids.computeIfAbsent(recorderId) { UUID.randomUUID().toString() }
  }
}
