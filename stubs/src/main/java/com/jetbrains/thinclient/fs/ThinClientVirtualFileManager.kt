// Stand-in for the thin client's files of the backend, by protocol id: the backend registers them as it sends them.
package com.jetbrains.thinclient.fs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap

class ThinClientVirtualFileManager {
  private val files = ConcurrentHashMap<RdFileId, VirtualFile>()

  fun registerFile(fileId: RdFileId, file: VirtualFile) { files[fileId] = file }

  fun getVirtualFile(fileId: RdFileId): VirtualFile? = files[fileId]

  companion object {
    private val instance = ThinClientVirtualFileManager()

    @JvmStatic fun getInstance(): ThinClientVirtualFileManager = instance
  }
}
