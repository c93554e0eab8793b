/*
 * A project-level service that holds Meson's workspace-local external-system settings and stores
 * them in the workspace file. Its state type is the base local-settings state with no added
 * fields. Loading a state first records it in oldSettings, then hands it to the base class.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemLocalSettings
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.ID
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

@Service(Service.Level.PROJECT)
@State(name = "MesonLocalSettings", storages = [(Storage("\$WORKSPACE_FILE\$"))])
class MesonLocalSettings(
  val project: Project
) : AbstractExternalSystemLocalSettings<MesonLocalSettings.MesonLocalSettingsState>(ID, project, MesonLocalSettings.MesonLocalSettingsState()),
    PersistentStateComponent<MesonLocalSettings.MesonLocalSettingsState> {
  class MesonLocalSettingsState : AbstractExternalSystemLocalSettings.State(), Serializable

  // Holds the state most recently passed to loadState, or null if none has been loaded. It is held
  // in an AtomicReference, and only this class can reassign the reference.
  internal var oldSettings = AtomicReference<MesonLocalSettingsState?>(null)
    private set

  // The state is recorded before the base class applies it. If super.loadState throws, oldSettings
  // still holds the incoming state.
  override fun loadState(state: MesonLocalSettingsState) {
    oldSettings.set(state)
    super.loadState(state)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MesonLocalSettings = project.getService(MesonLocalSettings::class.java)
  }
}
