// Stand-in for the frontend's host of the language backend's settings layers: which layer the IDE's settings are
// written to, and what it may manage (kept in memory).
package com.jetbrains.rider.settings

object OptionsUtilsHost {
  /** A settings layer of the backend, by name. */
  data class SettingsLayer(val name: String)

  private val lowPriorityIdeaSettingsLayer = SettingsLayer("LowPriorityIdeaSettings")

  @Volatile private var currentLayer: SettingsLayer? = null
  @Volatile private var manageLayer: Boolean = true
  @Volatile private var schemeSupport: Boolean = false

  @JvmStatic fun getLowPriorityIdeaSettingsLayer(): SettingsLayer = lowPriorityIdeaSettingsLayer

  @JvmStatic fun setLayer(layer: SettingsLayer) { currentLayer = layer }

  @Deprecated("The layer is chosen by setLayer")
  @JvmStatic fun setAllowManageLayer(allow: Boolean) { manageLayer = allow }

  @JvmStatic fun setAllowSchemeSupport(allow: Boolean) { schemeSupport = allow }
}
