// Stand-in for the frontend's provider of C++ settings pages: creates its page only where C++ support is available.
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.options.ConfigurableProvider

abstract class CppConfigurableProviderBase : ConfigurableProvider() {
  override fun canCreateConfigurable(): Boolean = CppAvailabilityService.getInstance().isCppAvailable()
}
