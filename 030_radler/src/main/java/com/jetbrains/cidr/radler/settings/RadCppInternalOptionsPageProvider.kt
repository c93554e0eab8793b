/*
 * Offers the internal C++ options page only when the application runs in internal mode. Otherwise
 * no page is created.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.util.application

class RadCppInternalOptionsPageProvider : ConfigurableProvider() {
  override fun canCreateConfigurable(): Boolean = application.isInternal
  override fun createConfigurable(): RadCppInternalOptionsPage = RadCppInternalOptionsPage()
}
