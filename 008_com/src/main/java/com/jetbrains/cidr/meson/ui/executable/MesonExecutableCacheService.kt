/*
 * Keeps an application-wide list of Meson executable paths, each tagged with a toolchain name, and
 * persists it in mesonExecutable.xml through the platform's getState/loadState calls. Each service
 * method takes a read-write lock around the shared state. The nested listener forwards toolchain
 * renames so stored entries keep matching their toolchain.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.xmlb.annotations.XCollection
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

@Service(Service.Level.APP)
@State(name = "MesonExecutable", storages = [Storage("mesonExecutable.xml")])
class MesonExecutableCacheService : PersistentStateComponent<MesonExecutableCacheService.MesonExecutableCacheState> {
  private val readWriteLock = ReentrantReadWriteLock()
  private var state = MesonExecutableCacheState()

  override fun getState(): MesonExecutableCacheState {
    return readWriteLock.read { state }
  }

  override fun loadState(state: MesonExecutableCacheState) {
    readWriteLock.write { this.state = state }
  }

  fun addExecutable(executable: MesonExecutable) {
    readWriteLock.write { state.addExecutable(executable) }
  }

  fun getExecutables(toolchainName: String?): List<String> {
    return readWriteLock.read {
      state.getExecutables(toolchainName)
    }
  }

  fun toolchainsRenamed(renamed: Map<String, String>) {
    readWriteLock.write {
      // Names missing from the map are left as they are, so a map of "A" to "B" only changes
      // entries tagged "A".
      state.executables.forEach {
        it.toolchainName = renamed[it.toolchainName] ?: it.toolchainName
      }
    }
  }

  data class MesonExecutableCacheState(
    @XCollection(elementTypes = [MesonExecutable::class])
    val executables: MutableList<MesonExecutable> = arrayListOf()
  ) {
    /**
     * Duplicates are judged by data-class equality on both fields, so one path under two
     * toolchains gives two entries; a repeat returns false.
     */
    fun addExecutable(executable: MesonExecutable): Boolean {
      if (executables.contains(executable)) {
        return false
      }
      return executables.add(executable)
    }

    /**
     * Matching is exact, so a null name returns only entries stored with a null toolchain.
     */
    fun getExecutables(toolchainName: String?): List<String> {
      return executables.filter {
        it.toolchainName == toolchainName
      }.map { it.executable }
    }
  }

  data class MesonExecutable(var executable: String = "", var toolchainName: String? = null)

  class ToolchainRenamedListener : CPPToolchainsListener {
    override fun toolchainsRenamed(renamed: Map<String, String>) {
      // Passes the platform's rename event to the single application-level service.
      getInstance().toolchainsRenamed(renamed)
    }
  }

  companion object {
    fun getInstance(): MesonExecutableCacheService = service()
  }
}
