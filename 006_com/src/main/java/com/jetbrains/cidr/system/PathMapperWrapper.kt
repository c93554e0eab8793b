package com.jetbrains.cidr.system

import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.PathMapper

/** A path mapper for a Unix host used from Windows: local paths are compared with '/' separators. */
class PathMapperWrapper(val original: PathMapper) : PathMapper {
  override fun isEmpty(): Boolean = original.isEmpty()

  override fun canReplaceLocal(localPath: String): Boolean = original.canReplaceLocal(FileUtil.toSystemIndependentName(localPath))

  override fun convertToLocal(remotePath: String): String = FileUtil.toSystemDependentName(original.convertToLocal(remotePath))

  override fun canReplaceRemote(remotePath: String): Boolean = original.canReplaceRemote(remotePath)

  override fun convertToRemote(localPath: String): String = original.convertToRemote(FileUtil.toSystemIndependentName(localPath))

  companion object {
    /** [mapper] wrapped when this program runs on Windows, else as it is. */
    @JvmStatic
    fun wrapOnWindows(mapper: PathMapper): PathMapper = if (SystemInfo.isWindows) PathMapperWrapper(mapper) else mapper
  }
}
