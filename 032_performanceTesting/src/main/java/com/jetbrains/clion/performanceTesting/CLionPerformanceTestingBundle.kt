package com.jetbrains.clion.performanceTesting

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE = "messages.CLionPerformanceTestingBundle"

object CLionPerformanceTestingBundle : DynamicBundle(CLionPerformanceTestingBundle::class.java, BUNDLE) {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
