package com.intellij.clion.west

import com.intellij.util.messages.Topic

/**
 * Told when the CMake profile of the west workspace has been updated.
 */
interface WestProjectListener {
  fun westProfileUpdated()

  companion object {
    @JvmField
    val TOPIC: Topic<WestProjectListener> = Topic(WestProjectListener::class.java)
  }
}
