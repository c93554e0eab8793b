package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.util.PathMapper

/**
 * Two mappers one after the other: local paths go through [first] and then [second] to become remote; remote
 * paths go back the other way.
 */
class ChainedMapper(private val first: PathMapper, private val second: PathMapper) : PathMapper {
  override fun isEmpty(): Boolean = first.isEmpty() && second.isEmpty()

  override fun canReplaceLocal(localPath: String): Boolean = first.canReplaceLocal(localPath)

  override fun convertToLocal(remotePath: String): String = first.convertToLocal(second.convertToLocal(remotePath))

  override fun canReplaceRemote(remotePath: String): Boolean = second.canReplaceRemote(remotePath)

  override fun convertToRemote(localPath: String): String = second.convertToRemote(first.convertToRemote(localPath))
}
