package com.jetbrains.thinclient.fs

import com.intellij.openapi.fileTypes.FileType

/** The type of a host file whose own type the thin client does not know. */
object ThinClientFileType : FileType {
  override fun getName(): String = "ThinClientFile"

  override fun getDescription(): String = "File of the remote host"

  override fun getDefaultExtension(): String = ""
}
