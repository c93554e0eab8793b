/*
 * Reports C++ support as available unconditionally, whatever the environment.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rider.cpp.configurations.CppAvailabilityService

class RadAvailabilityService : CppAvailabilityService() {
  override fun isCppAvailable(): Boolean {
    return true
  }
}
