package com.intellij.clion.west.config

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

/**
 * Told of the west workspace's `.west/config`: once when the project starts, and after each change to it.
 */
interface WestConfigListener {
  enum class ChangeType { ON_START, ON_SAVE }

  fun westConfigChanged(file: VirtualFile, changeType: ChangeType)

  companion object {
    @JvmField
    val TOPIC: Topic<WestConfigListener> = Topic(WestConfigListener::class.java)
  }
}
