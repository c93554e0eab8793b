/*
 * Holds three application-wide C++ completion preferences and persists them to
 * editor.codeinsight.xml under the CppCodeCompletionExtraSettings component name. getInstance
 * resolves the registered service, and the platform saves and restores the object through getState
 * and loadState.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.getApplication
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.OptionTag

@State(
  name = "CppCodeCompletionExtraSettings",
  storages = [Storage("editor.codeinsight.xml")],
  reportStatistic = true
)
class RadCodeCompletionExtraSettings :
  BaseState(), PersistentStateComponent<RadCodeCompletionExtraSettings> {
  companion object {
    fun getInstance(): RadCodeCompletionExtraSettings {
      // Throws IllegalStateException instead of returning null when the service is not registered.
      val componentManager: ComponentManager = getApplication()
      return componentManager.getService(RadCodeCompletionExtraSettings::class.java)
        ?: throw IllegalStateException(
          "Service ${RadCodeCompletionExtraSettings::class.java} not found in container $componentManager"
        )
    }
  }

  /**
   * Defaults to DependingOnFileType until a saved value is loaded.
   */
  @get:OptionTag("behaviorOfImportItems")
  public var behaviorOfImportItems:
    RadImportCompletionItemBehavior by
    enum(RadImportCompletionItemBehavior.DependingOnFileType)

  @get:OptionTag("showFreeFunctionsInMemberCompletion")
  public var showFreeFunctionsInMemberCompletion: Boolean by property(true)

  @get:OptionTag("insertIncludeAfterCompletionOfMemberOfIncompleteClass")
  public var insertIncludeAfterCompletionOfMemberOfIncompleteClass:
    Boolean by
    property(true)

  /**
   * Returns itself, so the saved XML reflects the live property values.
   */
  override fun getState(): RadCodeCompletionExtraSettings = this

  override fun loadState(state: RadCodeCompletionExtraSettings) {
    // Copies the loaded values into this instance rather than replacing it, so references obtained
    // from getInstance see them.
    XmlSerializerUtil.copyBean(state, this)
  }
}
