/*
 * Keeps the settings model shared over the protocol in step with frontend editor, code-style and
 * completion settings for one client app session. A project startup activity finds the session's
 * synchronizer and runs initSuspending, which builds a map from setting key paths to value-reading
 * closures, merges in entries from the extra-sync extensions, and hands that map, the project
 * lifetime and the extensions to a closure run on the EDT. updateSettings pushes every registered
 * accessor's value into the model's protocol storage, then sets a fixed group of editor and
 * code-style fields. overrideReSharperSetting adds accessors to the shared map for as long as a
 * Disposable lives.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzerSettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.encoding.EncodingProjectManagerImpl
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.ide.model.getSettingsModel
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

class SettingsSynchronizer(val session: ClientAppSession){
  companion object{
    /**
     * Throws IllegalStateException when the session has no such service, so callers get either an
     * instance or an exception.
     */
    fun getInstance(session: ClientAppSession): SettingsSynchronizer =
      session.getService(SettingsSynchronizer::class.java) ?: error("Can't find service for $session")
  }

  /**
   * The getter asks the session on every access, so nothing is cached here.
   */
  val protocol: IProtocol get() = session.getProtocol()

  val settingsModel: SettingsModel
    get() = protocol.getSettingsModel()

  class StartActivity : ProjectActivity {
    // Runs once per opened project and goes through the project's frontend session to reach the
    // app-level session that owns this service.
    override suspend fun execute(project: Project) = getInstance(project.getFrontendProjectSession().appSession).initSuspending(project)
  }

  private suspend fun initSuspending(project: Project) {
    val lifetime = project.lifetime
    // Each closure reads its setting again each time it is called, so the value sent reflects the
    // IDE state at call time, not at the time this map is built.
    val overridden = mutableMapOf(
      key("CodeEditing/Intellisense/ParameterInfo/AutopopupOn") to SettingsSynchronizerInitSuspendingInlinedEntryClosure(),
      key("CodeEditing/Intellisense/ParameterInfo/AutopopupDelay") to SettingsSynchronizerInitSuspendingInlinedEntryClosure2(),
      key("Environment/Editor/MatchingBraceHighlighting/Position") to SettingsSynchronizerInitSuspendingInlinedEntryClosure3(),
      key("CodeStyle/CodeFormatting/CommonFormatter/AUTODETECT_INDENT_SETTINGS") to SettingsSynchronizerInitSuspendingInlinedEntryClosure4(project),

      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_TAGS_ENABLED") to {
        val settings = CodeStyleSettingsManager.getInstance(project).currentSettings
        settings.FORMATTER_TAGS_ENABLED.asPredefinedType()
      },
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_TAGS_ACCEPT_REGEXP") to {
        val settings = CodeStyleSettingsManager.getInstance(project).currentSettings
        settings.FORMATTER_TAGS_ACCEPT_REGEXP.asPredefinedType()
      },
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_ON_TAG") to {
        val settings = CodeStyleSettingsManager.getInstance(project).currentSettings
        settings.FORMATTER_ON_TAG.asPredefinedType()
      },
      key("CodeStyle/CodeFormatting/CommonFormatter/FORMATTER_OFF_TAG") to {
        val settings = CodeStyleSettingsManager.getInstance(project).currentSettings
        settings.FORMATTER_OFF_TAG.asPredefinedType()
      },
      key("CodeInspection/Highlighting/HighlightUsages") to {
        CodeInsightSettings.getInstance().HIGHLIGHT_IDENTIFIER_UNDER_CARET.asPredefinedType()
      },
      key("Environment/Editor/CppUsagesHighlighter/HighlightUsages") to SettingsSynchronizerInitSuspendingInlinedEntryClosure10(),
      key("CodeEditing/Intellisense/CodeCompletion/ParenthesesInsertType") to {
        RiderCodeCompletionExtraSettings.getInstance().parenthesesInsertType.name.asPredefinedType()
      },
      key("CodeEditing/Intellisense/CodeCompletion/ImportItemsInBasicCompletion") to {
        RiderCodeCompletionExtraSettings.getInstance().importItemsInBasicCompletion.asPredefinedType()
      },
      key("CodeInspection/Highlighting/ShowMethodSeparators") to {
        DaemonCodeAnalyzerSettings.getInstance().SHOW_METHOD_SEPARATORS.asPredefinedType()
      },
      key("CodeInspection/Highlighting/ShowIndentGuides") to {
        EditorSettingsExternalizable.getInstance().isIndentGuidesShown.asPredefinedType()
      },
      key("CodeEditing/Intellisense/CodeCompletion/EditorBrowsableProcessing") to {
        RiderCodeCompletionExtraSettings.getInstance().filterByEditorBrowsable.name.asPredefinedType()
      },
      key("CodeEditing/Intellisense/LookupWindow/ShowSignatures") to {
        RiderCodeCompletionExtraSettings.getInstance().showSignatures.asPredefinedType()
      }
    )

    val extraSyncs = ExtraSettingsSync.EP_NAME.extensionList
    for (sync in extraSyncs) {
      // Map plus-assign replaces existing keys, so an extension that returns a key already listed
      // above takes over that key, and a later extension wins over an earlier one.
      overridden += sync.getOverriddenSettings(project)
    }

    // The returned instances are discarded; the services are only obtained here, before the switch
    // to the EDT.
    EncodingProjectManagerImpl.getInstance(project)
    EditorSettingsExternalizable.getInstance()

    withContext(Dispatchers.EDT, SettingsSynchronizerInitSuspendingClosure2(lifetime, this, overridden, project, extraSyncs))
  }

  internal fun setBomSettings(project: Project, settingsModel: SettingsModel) {
    // Default projects are skipped too, and a missing encoding manager leaves the model value
    // unchanged.
    if (project.isDisposed || project.isDefault) return
    val encodingProjectManager = EncodingProjectManagerImpl.getInstance(project) ?: return
    // The model stores the inverse, so shouldAddBOMForNewUtf8File returning true sets
    // noBomForNewFiles to false.
    settingsModel.noBomForNewFiles.set(!encodingProjectManager.shouldAddBOMForNewUtf8File())
  }

  internal fun updateSettings(project: Project, settingsModel: SettingsModel) {
    // Returns without touching the model once the project is disposed.
    if (project.isDisposed) return

    // Every accessor is called on each update and overwrites whatever the storage held for its
    // key.
    for ((key, accessor) in overriddenReSharperSetting2Accessors) {
      settingsModel.protocolStorage[key] = accessor()
    }

    val codeStyleSettings = CodeStyle.getSettings(project)

    settingsModel.virtualSpace.set(EditorSettingsExternalizable.getInstance().isVirtualSpace)
    settingsModel.rightMargin.set(codeStyleSettings.defaultRightMargin)
    settingsModel.lineSeparator.set(codeStyleSettings.lineSeparator.toModel())
    setBomSettings(project, settingsModel)
    setStickyScrollSetting(settingsModel)
  }

  private fun setStickyScrollSetting(settingsModel: SettingsModel) {
    settingsModel.stickyScrollEnabled.set(EditorSettingsExternalizable.getInstance().areStickyLinesShown())
    settingsModel.disabledStickyLinesLanguages.set(EditorSettingsExternalizable.getInstance().disabledStickyLines.joinToString(","))
  }

  /**
   * Shared between overrideReSharperSetting, which adds and removes entries, and updateSettings,
   * which reads them all.
   */
  internal val overriddenReSharperSetting2Accessors: MutableMap<KeyPathComponents, () -> PredefinedValue> = mutableMapOf()

  /**
   * Registering the same key again replaces the earlier accessor. Removal is by key, so disposing
   * any registration's parent drops whichever accessor holds that key at that moment.
   */
  fun <T> overrideReSharperSetting(settingKey: String, parentDisposable: Disposable, accessor: () -> T): () -> Unit {
    application.assertIsDispatchThread()

    val key = key(settingKey)
    overriddenReSharperSetting2Accessors[key] = {
      accessor().asPredefinedType()
    }
    // Ties the entry's life to parentDisposable; after disposal updateSettings stops sending this
    // key.
    Disposer.register(parentDisposable) { overriddenReSharperSetting2Accessors.remove(key) }

    // The returned function pushes the current value only while the key is still registered; after
    // disposal it does nothing.
    return {
      overriddenReSharperSetting2Accessors[key]?.let {
        settingsModel.protocolStorage[key] = it()
      }
    }
  }

  @TestOnly
  fun forceUpdate() {
    application.assertIsDispatchThread()
    // Fails with an error when the session has no project session.
    val project = getProjectSessionOrNull(session)?.project ?: error("project should not be null at this point")
    updateSettings(project, settingsModel)
  }

  @TestOnly
  fun setReSharperSetting(settingKey: String, value : Any){
    // Writes straight into storage; if the key also has an accessor, the next updateSettings
    // overwrites this value.
    settingsModel.protocolStorage[key(settingKey)] = value.asPredefinedType()
  }
}
