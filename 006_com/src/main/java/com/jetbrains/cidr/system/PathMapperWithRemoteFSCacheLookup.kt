package com.jetbrains.cidr.system

import com.intellij.util.PathMapper

// Decorator for local <-> remote mapping which firstly try to find local file in remote and, alternatively,
// lookup in remote cache folder.
class PathMapperWithRemoteFSCacheLookup(val delegateMapper: PathMapper, private val fsCache: RemoteFSCache) : PathMapper {

  /**
   * Empty only when neither the delegate nor the cache mapper holds any mapping.
   */
  override fun isEmpty(): Boolean {
    return delegateMapper.isEmpty() && fsCache.cacheMapper.isEmpty
  }

  override fun canReplaceLocal(localPath: String): Boolean {
    return delegateMapper.canReplaceLocal(localPath) || fsCache.cacheMapper.canReplaceLocal(localPath)
  }

  /**
   * Remote-to-local goes only through the delegate; the cache mapper is not consulted in this
   * direction.
   */
  override fun convertToLocal(remotePath: String): String {
    return delegateMapper.convertToLocal(remotePath)
  }

  override fun canReplaceRemote(remotePath: String): Boolean {
    return delegateMapper.canReplaceRemote(remotePath)
  }

  override fun convertToRemote(localPath: String): String {
    val converted = delegateMapper.convertToRemote(localPath)
    // An unchanged result is treated as unmapped, so a mapping onto the same path also falls back
    // to the cache.
    if (converted == localPath) {
      // means there's no mapping
      return fsCache.cacheMapper.convertToRemote(localPath)
    }
    return converted
  }

  override fun convertToRemote(paths: Collection<String>): MutableList<String> {
    // Each path gets the same per-path cache fallback.
    return paths.map { convertToRemote(it) }.toMutableList();
  }
}
