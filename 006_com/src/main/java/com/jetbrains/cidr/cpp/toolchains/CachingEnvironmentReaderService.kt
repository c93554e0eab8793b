/*
 * Caches parsed environment files per reader and path, rereading a file only when its modification
 * time changes. readEnvironment updates the entry atomically: it reuses the stored map when the
 * timestamps match, and otherwise has the reader parse the file against the parent environment.
 * Only host-machine-aware readers, with the advanced setting on, produce real timestamps.
 * invalidate drops one entry, and the static variant clears the cache of a named toolchain's
 * environment.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.components.Service
import com.intellij.openapi.options.advanced.AdvancedSettings
import java.nio.file.Files
import java.nio.file.attribute.FileTime
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class CachingEnvironmentReaderService {

  @Suppress("SSBasedInspection")
  private val cache = ConcurrentHashMap<Pair<EnvironmentReader, String>, Pair<FileTime, Map<String, String>>>()

  fun readEnvironment(file: String, reader: EnvironmentReader, parentEnvironment: Map<String, String>): Map<String, String> {
    val readerToPath = reader to file
    val timestamp = getModifiedTime(reader, file)

    return cache.compute(readerToPath) { _, value ->
      if (timestamp != INVALID_TS && value?.first == timestamp) value
      else timestamp to reader.readEnvironmentFile(file, parentEnvironment)
    }!!.second
  }

  fun invalidate(file: String, reader: EnvironmentReader) {
    cache.remove(reader to file)
  }

  private fun getModifiedTime(reader: EnvironmentReader, file: String): FileTime {
    if (!AdvancedSettings.getBoolean("clion.toolchains.enable.environment.file.cache")) return INVALID_TS
    return when (reader) {
      is HostMachineAwareEnvironmentReader -> {
        val path = reader.hostMachine.getPath(file)
        if (Files.exists(path)) Files.getLastModifiedTime(path) else INVALID_TS
      }
      else -> INVALID_TS
    }
  }

  companion object {
    /**
     * The epoch-zero sentinel means there is no usable timestamp, so an entry stamped with it is
     * never reused and the file is reparsed on every call.
     */
    private val INVALID_TS = FileTime.fromMillis(0)

    @JvmStatic
    fun invalidate(toolchainName: String?) {
      val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)
      if (toolchain?.environment != null) {
        val environment = CPPEnvironment(toolchain)
        environment.invalidateEnvironmentCache()
      }
    }
  }
}
