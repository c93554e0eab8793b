// Stand-in for the thin client's file type of backend documents it shows without knowing their language.
package com.jetbrains.thinclient.fs

import com.intellij.openapi.fileTypes.FileType

object ThinClientFileType : FileType {
  override fun getName(): String = "ThinClientFile"

  override fun getDefaultExtension(): String = ""
}
