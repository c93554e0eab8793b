// Stand-in for the frontend's virtual file manager: the files shared with the backend, each under an id given once.
package com.jetbrains.rdclient.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class FrontendVirtualFileManager {
  private val files = ConcurrentHashMap<RdFileId, VirtualFile>()
  private val ids = ConcurrentHashMap<VirtualFile, RdFileId>()
  private val nextId = AtomicInteger()

  /** The file shared under [fileId], or null for an id that names none. */
  fun getVirtualFile(fileId: RdFileId): VirtualFile? = files[fileId]

  /** The id under which [file] is shared, given the first time it is asked for. */
  fun getFileId(file: VirtualFile): RdFileId = ids.computeIfAbsent(file) { RdFileId(nextId.incrementAndGet()).also { id -> files[id] = it } }

  companion object {
    private val instance = FrontendVirtualFileManager()

    @JvmStatic fun getInstance(): FrontendVirtualFileManager = instance
  }
}
