package com.jetbrains.thinclient

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.PlatformFrontendSplitBundle"

/** Texts of the thin client's frontend. */
object PlatformFrontendSplitBundle : DynamicBundle(PlatformFrontendSplitBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
