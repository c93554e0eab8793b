package com.intellij.cwm.plugin.statistics

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the guests of the project's session as they connect and leave.
 */
@Service(Service.Level.PROJECT)
class CwmSessionStatisticsManager {
  private val guests = AtomicInteger()

  val currentGuestsCount: Int
    get() = guests.get()

  fun guestConnected() {
    guests.incrementAndGet()
  }

  fun guestDisconnected() {
    guests.updateAndGet { if (it > 0) it - 1 else 0 }
  }
}
