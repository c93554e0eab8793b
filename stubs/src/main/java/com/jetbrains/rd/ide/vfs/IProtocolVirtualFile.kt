// Stand-in for the rd platform's IProtocolVirtualFile: a file that the backend knows by its protocol id.
package com.jetbrains.rd.ide.vfs

import com.jetbrains.rd.ide.model.RdFileId

interface IProtocolVirtualFile {
  val fileId: RdFileId
}
