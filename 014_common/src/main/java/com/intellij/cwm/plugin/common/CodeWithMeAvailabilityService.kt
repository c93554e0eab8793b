package com.intellij.cwm.plugin.common

/**
 * Whether collaborative sessions are offered in this IDE; switched off with -Dcwm.available=false.
 */
object CodeWithMeAvailabilityService {
  @JvmStatic
  fun isAvailable(): Boolean = System.getProperty("cwm.available", "true").toBoolean()
}
