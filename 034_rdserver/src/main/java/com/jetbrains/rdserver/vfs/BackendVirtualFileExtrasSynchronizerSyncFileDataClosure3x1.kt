/*
 * A suspend function object that, when invoked, fires one extra-data message for a file through
 * the project session's protocol model, holding everything it sends as constructor values so it
 * can run later in a coroutine.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFileCustomDataProvider
import com.jetbrains.codeWithMe.model.VirtualFileExtraDataHolder
import com.jetbrains.codeWithMe.model.virtualFilesExtrasModel
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.core.getProtocolModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the serialized extra data of a file, produced by [ext], to the client of [projectSession].
 */
internal class BackendVirtualFileExtrasSynchronizerSyncFileDataClosure3x1(
  private val projectSession: ClientProjectSession,
  private val ext: VirtualFileCustomDataProvider<*>,
  private val fileId: RdFileId,
  private val json: String,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument goes unused, and the send runs in the calling coroutine.
   */
  override suspend fun invoke(p1: CoroutineScope) {
    // Each call fires a new holder with the provider id, file id and JSON as given, so invoking
    // twice sends the same data twice.
    projectSession.getProtocolModel().virtualFilesExtrasModel.sendExtraData.fire(VirtualFileExtraDataHolder(ext.id, fileId, json))
  }
}
