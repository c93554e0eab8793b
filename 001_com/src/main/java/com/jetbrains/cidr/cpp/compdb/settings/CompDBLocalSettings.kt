/*
 * Keeps the project's chosen toolchain name in the workspace file and remembers the name it
 * replaced. Both loadState and the toolchainName setter store the previous value in
 * oldToolchainName before changing state, so CompDBSettings.checkSettings can compare the two and
 * publish a toolchain change.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemLocalSettings
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.cidr.cpp.compdb.ID
import java.util.concurrent.atomic.AtomicReference

@Service(Service.Level.PROJECT)
@State(name = "CompDBLocalSettings", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
class CompDBLocalSettings(val project: Project) :
  AbstractExternalSystemLocalSettings<CompDBLocalSettingsState>(ID,
                                                                project,
                                                                CompDBLocalSettingsState()),
  PersistentStateComponent<CompDBLocalSettingsState> {
  /**
   * Setting oldToolchainName to the loaded name first makes old and current equal, so a load by
   * itself does not count as a change.
   */
  override fun loadState(state: CompDBLocalSettingsState) {
    oldToolchainName.getAndSet(state.toolchainName)
    super.loadState(state)
  }

  /**
   * Name held before the last load or assignment; it stays null until either happens.
   */
  internal val oldToolchainName: AtomicReference<String?> = AtomicReference(null)

  var toolchainName: String?
    get() = state.toolchainName
    set(name) {
      // Writes are allowed only on the event dispatch thread; the assertion fails elsewhere.
      ThreadingAssertions.assertEventDispatchThread()
      // Changing "A" to "B" leaves oldToolchainName "A" and state "B", which checkSettings reports
      // as a change from "A" to "B".
      oldToolchainName.getAndSet(state.toolchainName)
      state.toolchainName = name
    }

  companion object {
    @JvmStatic
    fun getInstance(project: Project) = project.getService(CompDBLocalSettings::class.java)!!
  }
}
