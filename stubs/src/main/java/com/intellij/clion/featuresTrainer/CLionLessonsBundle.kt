// Stand-in for the host's C/C++ lessons message bundle.
package com.intellij.clion.featuresTrainer

import com.intellij.DynamicBundle

object CLionLessonsBundle {
  private val instance = DynamicBundle(CLionLessonsBundle::class.java, "messages.CLionLessonsBundle")

  @JvmStatic
  fun message(key: String, vararg params: Any): String = instance.getMessage(key, *params)
}
