package com.intellij.clion.west.config

import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the [WestConfigListener]s of the project that the west config [file] was seen ([changeType]).
 */
internal class WestConfigFileVfsListenerAlertClosure2x1x1(
  private val listener: WestConfigFileVfsListener,
  private val file: VirtualFile,
  private val changeType: WestConfigListener.ChangeType
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    LOGGER.info("West config ${file.path}: $changeType")
    listener.project.messageBus.syncPublisher(WestConfigListener.TOPIC).westConfigChanged(file, changeType)
  }
}
