package com.jetbrains.thinclient.fs

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.ide.model.RdFileId
import java.io.FileNotFoundException
import java.io.InputStream

/** The file system of the host's files shown in the thin client; the host sends their properties and content. */
class ThinClientVirtualFileSystem : VirtualFileSystem() {
  override fun getProtocol(): String = PROTOCOL

  /** The thin client finds host files by their protocol id, never by path. */
  override fun findFileByPath(path: String): VirtualFile? = null

  /** The content of a file that the host did not send with its properties; no host is connected here. */
  fun getInputStream(fileId: RdFileId): InputStream = throw FileNotFoundException("the host sent no content of $fileId")

  companion object {
    const val PROTOCOL: String = "thinclient"
  }
}
