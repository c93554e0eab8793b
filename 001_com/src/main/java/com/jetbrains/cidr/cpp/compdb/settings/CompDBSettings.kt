/*
 * Project-level service holding the linked CompDB project settings and broadcasting their changes
 * on CompDBSettingsListener.TOPIC. Subscribers are wrapped in CompDBDelegatingSettingsAdapter,
 * whose toolchain callback is empty. checkSettings reads CompDBLocalSettings and publishes
 * onToolchainChanged when the current toolchain name differs from the recorded previous one.
 * getState and loadState move the linked settings through CompDBSettingsState.
 */
package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

@Service(Service.Level.PROJECT)
@State(name = "CompDBSettings")
class CompDBSettings(project: Project) :
  AbstractExternalSystemSettings<CompDBSettings, CompDBProjectSettings, CompDBSettingsListener>(CompDBSettingsListener.TOPIC, project),
  PersistentStateComponent<CompDBSettingsState> {
  companion object {
    /**
     * Returns the settings of the default project, not of any open project.
     */
    @JvmStatic
    fun default() =
      getInstance(ProjectManager.getInstance().defaultProject)

    @JvmStatic
    fun getInstance(project: Project) = project.getService(CompDBSettings::class.java)!!
  }

  /**
   * A plain listener has no toolchain callback, so the adapter supplies an empty one before the
   * listener is registered on the topic.
   */
  override fun subscribe(listener: ExternalSystemSettingsListener<CompDBProjectSettings>, parentDisposable: Disposable) {
    doSubscribe(CompDBDelegatingSettingsAdapter(listener), parentDisposable)
  }

  override fun copyExtraSettingsFrom(settings: CompDBSettings) {}
  override fun checkSettings(old: CompDBProjectSettings, current: CompDBProjectSettings) {
    CompDBLocalSettings.getInstance(project).apply {
      val oldToolchainName = oldToolchainName.get()
      // Null counts as a name on either side: a null old name with a current name of "A" publishes
      // (null, "A").
      if (toolchainName != oldToolchainName) {
        publisher.onToolchainChanged(oldToolchainName, toolchainName)
      }
    }
  }

  /**
   * Builds a fresh state and lets fillState copy the linked project settings into it.
   */
  override fun getState() = CompDBSettingsState().also(::fillState)
  override fun loadState(state: CompDBSettingsState) = super.loadState(state)
}
