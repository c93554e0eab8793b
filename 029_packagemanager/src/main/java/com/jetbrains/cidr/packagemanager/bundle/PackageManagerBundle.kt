/*
 * Looks up localized strings in the messages.PackageManagerBundle resource bundle and fills in
 * positional parameters through DynamicBundle's getMessage.
 */
package com.jetbrains.cidr.packagemanager.bundle

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE: String = "messages.PackageManagerBundle"

object PackageManagerBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}
