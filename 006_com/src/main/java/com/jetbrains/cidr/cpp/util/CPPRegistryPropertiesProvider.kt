/*
 * Serves the same lookups from the IDE registry. A missing string key yields null through the
 * caught MissingResourceException, while boolean and integer reads pass the default straight to
 * Registry.
 */
package com.jetbrains.cidr.cpp.util

import com.intellij.openapi.util.registry.Registry
import java.util.MissingResourceException

object CPPRegistryPropertiesProvider : CPPPropertiesProvider {
  override fun get(key: String): String? = try {
    Registry.stringValue(key)
  }
  catch (e: MissingResourceException) {
    null
  }

  override fun `is`(key: String, defaultValue: Boolean): Boolean = Registry.`is`(key, defaultValue)

  override fun intValue(key: String, defaultValue: Int): Int = Registry.intValue(key, defaultValue)
}
