package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

/** Parameter info pops up on its own. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = CodeInsightSettings.getInstance().AUTO_POPUP_PARAMETER_INFO.asPredefinedType()
}

/** The delay before parameter info pops up, in milliseconds. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure2 : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = CodeInsightSettings.getInstance().PARAMETER_INFO_DELAY.asPredefinedType()
}

/** Where matching braces are highlighted: around the caret when brace highlighting is on, else nowhere. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure3 : () -> PredefinedValue {
  override fun invoke(): PredefinedValue =
    (if (CodeInsightSettings.getInstance().HIGHLIGHT_BRACES) "OUTSIDE" else "DISABLED").asPredefinedType()
}

/** Whether the indent of a file is detected from its text. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure4(private val project: Project) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = CodeStyle.getSettings(project).AUTODETECT_INDENTS.asPredefinedType()
}

/** C++ usages of the symbol under the caret are highlighted. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure10 : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = CodeInsightSettings.getInstance().HIGHLIGHT_IDENTIFIER_UNDER_CARET.asPredefinedType()
}

/**
 * The part of the start that runs on the dispatch thread: registers the accessors, lets each extra sync copy its
 * values, pushes everything once and again whenever an extra sync's settings change.
 */
internal class SettingsSynchronizerInitSuspendingClosure2(
  private val lifetime: Lifetime,
  private val synchronizer: SettingsSynchronizer,
  private val overridden: Map<KeyPathComponents, () -> PredefinedValue>,
  private val project: Project,
  private val extraSyncs: List<ExtraSettingsSync>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val settingsModel = synchronizer.settingsModel
    synchronizer.overriddenReSharperSetting2Accessors.putAll(overridden)
    for (sync in extraSyncs) sync.syncAndSubscribe(lifetime, settingsModel)

    val update = { synchronizer.updateSettings(project, settingsModel) }
    val connection = project.messageBus.connect()
    lifetime.onTermination { connection.disconnect() }
    for (sync in extraSyncs) for (topic in sync.getSettingsChangeTopics()) {
      connection.subscribe(topic, com.intellij.application.options.editor.EditorOptionsListener { update() })
    }
    update()
  }
}
