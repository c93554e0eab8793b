package com.jetbrains.rider.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** More settings pushed to the backend by a language plug-in, next to the ones [SettingsSynchronizer] knows. */
interface ExtraSettingsSync {
  companion object {
    val EP_NAME: ExtensionPointName<ExtraSettingsSync> = ExtensionPointName.create("com.intellij.rider.extraSettingsSync")
  }

  /** Backend keys with the accessors that read their current values. */
  fun getOverriddenSettings(project: Project?): Iterable<Pair<KeyPathComponents, () -> PredefinedValue>>

  /** Topics whose messages mean the overridden values have changed. */
  fun getSettingsChangeTopics(): Iterable<Topic<EditorOptionsListener>>

  /** Copies values straight into the settings model, for as long as [lifetime] lives. */
  fun syncAndSubscribe(lifetime: Lifetime, settingsModel: SettingsModel)
}
