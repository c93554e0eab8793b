/*
 * Key-based lookup of string, boolean and integer settings, with implementations over IDE settings
 * stores and, through asPropertiesProvider, over a plain map.
 */
package com.jetbrains.cidr.cpp.util

interface CPPPropertiesProvider {

  fun get(key: String): String?

  fun `is`(key: String, defaultValue: Boolean): Boolean

  fun intValue(key: String, defaultValue: Int): Int

  companion object {
    /**
     * Missing keys give the default, but parsing differs: "yes" becomes false through toBoolean,
     * while "abc" fails toIntOrNull and falls back to the default.
     */
    fun Map<String, String>.asPropertiesProvider(): CPPPropertiesProvider =
      object: CPPPropertiesProvider {
        override fun get(key: String): String? = this@asPropertiesProvider.get(key)

        override fun `is`(key: String, defaultValue: Boolean): Boolean =
          get(key)?.toBoolean() ?: defaultValue

        override fun intValue(key: String, defaultValue: Int): Int =
          get(key)?.toIntOrNull() ?: defaultValue
      }

  }
}
