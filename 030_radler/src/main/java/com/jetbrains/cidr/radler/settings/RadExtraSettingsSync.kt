/*
 * Bridges IDE code insight and editor preferences to the backend settings model.
 * getOverriddenSettings pairs backend key paths with lambdas that read the IDE settings only when
 * called, so each value reflects the state at that moment, not when the list was built.
 * syncAndSubscribe copies a fixed set of typing flags straight into the SettingsModel.
 * getSettingsChangeTopics names the smart-keys options topic for change events.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings
import com.jetbrains.cidr.lang.settings.OCGotoDefinitionSettings
import com.jetbrains.cidr.radler.settings.migration.RadMigrateCodeStyleAction
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.settings.ExtraSettingsSync
import com.jetbrains.rider.settings.asPredefinedType
import com.jetbrains.rider.settings.key

class RadExtraSettingsSync : ExtraSettingsSync {
  /**
   * The settings instance is fetched once here and captured by every lambda below, but its fields
   * are read only when a lambda runs.
   */
  override fun getOverriddenSettings(project: Project?): Iterable<Pair<KeyPathComponents, () -> PredefinedValue>> {
    // Migrate the project's code style before the overridden settings are read.
    if (project != null) {
      RadMigrateCodeStyleAction.migrateCodeStyleFromCidrToRad(project)
    }

    val codeInsightSettings = CodeInsightSettings.getInstance()

    return listOf(
      key("CodeEditing/TypingAssist/SmartParenthEnabled") to {
        // Smart parentheses count as on when either brackets or quotes are auto-paired; for
        // example, brackets off and quotes on gives true.
        asPredefinedType(codeInsightSettings.AUTOINSERT_PAIR_BRACKET || codeInsightSettings.AUTOINSERT_PAIR_QUOTE)
      },
      key("CodeEditing/TypingAssist/SurroundTypingEnabled") to {
        asPredefinedType(codeInsightSettings.SURROUND_SELECTION_ON_QUOTE_TYPED)
      },
      key("CodeEditing/TypingAssist/BraceInsertType") to {
        // Two booleans map to four modes. Both on gives ON_ENTER_OR_LBRACE, bracket pairing alone
        // gives ON_LBRACE, brace-on-Enter alone gives ON_ENTER, and neither gives DISABLED. The
        // combined check must come first, or that case would fall into ON_LBRACE.
        val braceInsertType =
          if (codeInsightSettings.AUTOINSERT_PAIR_BRACKET && codeInsightSettings.INSERT_BRACE_ON_ENTER) "ON_ENTER_OR_LBRACE"
          else if (codeInsightSettings.AUTOINSERT_PAIR_BRACKET) "ON_LBRACE"
          else if (codeInsightSettings.INSERT_BRACE_ON_ENTER) "ON_ENTER"
          else "DISABLED"

        asPredefinedType(braceInsertType)
      },
      key("CodeEditing/TypingAssist/SmartBackspace") to {
        // This when is used as a value over an enum, so it must be exhaustive; a new
        // SmartBackspaceMode constant will not compile until it is given a string here.
        val smartBackspace = when (codeInsightSettings.backspaceMode) {
          SmartBackspaceMode.OFF -> "OFF"
          SmartBackspaceMode.AUTOINDENT -> "AUTOINDENT"
          SmartBackspaceMode.INDENT -> "INDENT"
        }

        asPredefinedType(smartBackspace)
      },
      key("CodeEditing/Intellisense/CodeCompletion/ReplaceKeywordsWithTemplates") to {
        // Sent as false no matter what the IDE settings hold.
        asPredefinedType(false)
      },
      key("CppCodeCompletion/ShowImportItemsInBasicCompletion") to {
        asPredefinedType(OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION)
      },
      key("CppCodeCompletion/ShowExtensionMethods") to {
        asPredefinedType(RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion)
      },
      key("CppCodeCompletion/InsertIncludeAfterCompletionOfMemberOfIncompleteClass") to {
        asPredefinedType(RadCodeCompletionExtraSettings.getInstance().insertIncludeAfterCompletionOfMemberOfIncompleteClass)
      },
      key("CppCodeCompletion/ImportCompletionItemBehavior") to {
        val behaviorOfImportItems = RadCodeCompletionExtraSettings.getInstance().behaviorOfImportItems

        // Sends the constant name, such as DependingOnFileType, not its localized displayName, so
        // renaming a constant changes what the backend receives.
        asPredefinedType(behaviorOfImportItems.name)
      },
      key("Environment/GutterMargin/ContextActionsIndication") to {
        // Only the intention bulb flag is consulted: shown maps to BulbIndicator, hidden maps to
        // NoIndication.
        asPredefinedType(if (EditorSettingsExternalizable.getInstance().isShowIntentionBulb()) "BulbIndicator" else "NoIndication")
      },
      key("CppNavigation/AllowNavigationFromDefinitionToDeclaration") to {
        asPredefinedType(OCGotoDefinitionSettings.getInstance().shouldJumpToAssociatedSymbol)
      },
    )
  }

  override fun getSettingsChangeTopics(): Iterable<Topic<EditorOptionsListener>> = listOf(
    EditorOptionsListener.SMART_KEYS_CONFIGURABLE_TOPIC
  )

  /**
   * Pushes the current values into the model once. Camel humps come from the editor settings and
   * the other flags from CodeInsightSettings.
   */
  override fun syncAndSubscribe(lifetime: Lifetime, settingsModel: SettingsModel) {
    with(CodeInsightSettings.getInstance()) {
      settingsModel.insertPairBracket.set(AUTOINSERT_PAIR_BRACKET)
      settingsModel.insertPairQuote.set(AUTOINSERT_PAIR_QUOTE)
      settingsModel.surroundSelectionOnTyping.set(SURROUND_SELECTION_ON_QUOTE_TYPED)
      settingsModel.reformatBlockOnClosingBrace.set(REFORMAT_BLOCK_ON_RBRACE)
      settingsModel.useCamelHumps.set(EditorSettingsExternalizable.getInstance().isCamelWords)
      settingsModel.insertPairBraceOnEnter.set(INSERT_BRACE_ON_ENTER)
    }
  }
}
