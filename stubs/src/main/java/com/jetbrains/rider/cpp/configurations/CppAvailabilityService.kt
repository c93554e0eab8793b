// Stand-in for the frontend's service that says whether C++ support is available.
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.application.ApplicationManager

open class CppAvailabilityService {
  open fun isCppAvailable(): Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(): CppAvailabilityService = ApplicationManager.getApplication().getService(CppAvailabilityService::class.java)
  }
}
