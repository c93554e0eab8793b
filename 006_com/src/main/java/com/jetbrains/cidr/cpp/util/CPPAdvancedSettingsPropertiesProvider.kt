/*
 * Reads C++ settings from the IDE's AdvancedSettings. A lookup that fails with
 * IllegalArgumentException is logged as an error and answered with null or the caller's default.
 */
package com.jetbrains.cidr.cpp.util

import com.intellij.openapi.options.advanced.AdvancedSettings
import com.jetbrains.cidr.cpp.CPPLog

class CPPAdvancedSettingsPropertiesProvider : CPPPropertiesProvider {

  override fun get(key: String): String? = try {
    AdvancedSettings.getString(key)
  }
  catch (ex: IllegalArgumentException) {
    CPPLog.LOG.error(ex)
    null
  }

  /**
   * The default is used only on failure; when the read succeeds, the stored setting is returned
   * even if it differs from the default.
   */
  override fun `is`(key: String, defaultValue: Boolean): Boolean = try {
    AdvancedSettings.getBoolean(key)
  }
  catch (ex: IllegalArgumentException) {
    CPPLog.LOG.error(ex)
    defaultValue
  }

  override fun intValue(key: String, defaultValue: Int): Int = try {
    AdvancedSettings.getInt(key)
  }
  catch (ex: IllegalArgumentException) {
    CPPLog.LOG.error(ex)
    defaultValue
  }

}
