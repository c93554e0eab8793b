/*
 * Provides an action and companion helpers that copy C/C++ code style values from the platform's
 * common, Cidr and ClangFormat settings into the string-keyed data map of
 * RiderCustomCodeStyleSettings. performMigration builds a list of pairs, each a key and a supplier
 * that produces a PredefinedValue, then runs every supplier and stores its result in that map.
 * After storing, it schedules a settings-changed notification on the application thread.
 * migrateCodeStyleFromCidrToRad runs the migration once for the default settings and once per
 * project. The manual action first clears the map through resetCodeStyle, so that the forced
 * migration that follows is not blocked by earlier entries.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.application.options.CodeStyle
import com.intellij.ide.util.RunOnceUtil
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.lang.OCLanguage
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.clangFormat.settings.ClangFormatSettings
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.key
import org.jetbrains.annotations.NonNls
import java.util.concurrent.atomic.AtomicReference

/**
 * Menu action that rebuilds the migrated code style on demand, with no guard against an earlier
 * run; because it is DumbAwareAction it stays available while indexing.
 */
class RadMigrateCodeStyleAction : DumbAwareAction() {
  init {
    // Writes a log line each time the platform creates an instance, which shows when the action
    // was registered.
    log("Action instantiated")
  }

  /**
   * update only reads e.project, so running it on the EDT costs almost nothing.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // The action is enabled and visible only when the event has a project, because actionPerformed
    // has nothing to act on otherwise.
    e.presentation.setEnabledAndVisible(e.project != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // If no project can be resolved from the event, the action does nothing.
    val project = getEventProject(e) ?: return
    // The order matters here: clearing the data first removes any key under CPP_OPTION_PREFIX, and
    // without that the check in performMigration would return before writing anything.
    resetCodeStyle(project)
    // Passing true makes the migration run even when the project is a Radler project.
    performMigration(project, migrateForNovaProjects = true)
  }

  companion object {
    /**
     * @param migrateForNovaProjects if migration should be performed even if project is Nova
     */
    fun performMigration(project: Project?, migrateForNovaProjects: Boolean = false) {
      // With a null project the default settings are migrated and the Radler-project check is
      // skipped entirely.
      if (project != null) {
        // A Radler project is skipped unless the caller forces the migration;
        // migrateCodeStyleFromCidrToRad never forces it, while the action always does.
        if (CidrProjectApplicationVersion.getInstance(project).isRadlerProject() && !migrateForNovaProjects) {
          log("Skip migration for Nova Projects")
          return
        }
      }
      // A null project resolves to the default settings, so the same code path serves both
      // application-level and project-level migration.
      val settings = CodeStyle.getProjectOrDefaultSettings(project)
      val riderCustomSettings = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)

      // check if CS customization made by Nova user is present
      for (key in riderCustomSettings.data.keys) {
        // If any existing key's raw form contains CPP_OPTION_PREFIX, the method returns before
        // anything is written or logged to statistics, so values the user already set under that
        // prefix survive.
        if (key.rawKey.contains(CPP_OPTION_PREFIX)) {
          log("Skip migration for Projects with Radler Code Style customization")
          return
        }
      }

      // Values are held as suppliers and not computed here; none is evaluated until the write loop
      // below, after every list has been built.
      val options = mutableListOf<Pair<KeyPathComponents, () -> PredefinedValue>>()

      // Starts as false and stays false when the ClangFormat settings class is missing at runtime;
      // the type is nullable because the value read from ENABLED is stored as-is.
      val cfIsEnabled = AtomicReference<Boolean?>(false)
      try {
        val cfSettings = settings.getCustomSettings(ClangFormatSettings::class.java)
        // The catch below lets the migration continue without ClangFormat support when the class
        // cannot be loaded.
        cfIsEnabled.set(cfSettings.ENABLED)
      }
      catch (_: NoClassDefFoundError) { }

      // The statistics event is sent only once both skip checks have passed; "== true" turns a
      // null value into false.
      RadMigrationCollector.CLION_NOVA_CODE_STYLE_MIGRATION_EVENT.log(project != null && CodeStyle.usesOwnSettings(project), cfIsEnabled.get() == true)

      // The two ClangFormat-related keys use their own paths and not cppEntry, so they do not
      // carry CPP_OPTION_PREFIX.
      options += listOf(
        key("CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport") to RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure(cfIsEnabled),
        key("CodeStyle/EditorConfig/EnableClangFormatSupport") to RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure2()
      )

      // One CommonCodeStyleSettings instance for OCLanguage is shared by every supplier in this
      // group and by the brace entries in the Cidr group below.
      val commonSettings = settings.getCommonSettings(OCLanguage.getInstance())
      options += listOf(
        key(cppEntry("ALIGN_MULTILINE_BINARY_EXPRESSIONS_CHAIN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x1(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_CALLS_CHAIN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x2(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_EXPRESSION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x3(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_FOR_STMT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x4(commonSettings),
        key(cppEntry("ALIGN_MULTIPLE_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x5(commonSettings),
        key(cppEntry("ALIGN_TERNARY")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x6(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_CLASS_DEFINITION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x7(commonSettings),
        key(cppEntry("KEEP_BLANK_LINES_IN_DECLARATIONS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x8(commonSettings),
        key(cppEntry("KEEP_BLANK_LINES_IN_CODE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x9(commonSettings),
        key(cppEntry("KEEP_USER_LINEBREAKS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x10(commonSettings),
        key(cppEntry("INDENT_CASE_FROM_SWITCH")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x11(commonSettings),
        key(cppEntry("INDENT_COMMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x12(commonSettings),
        key(cppEntry("INT_ALIGN_EQ")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x13(commonSettings),
        key(cppEntry("SIMPLE_BLOCK_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x14(commonSettings),
        key(cppEntry("SPACE_AFTER_COMMA_IN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x15(commonSettings),
        key(cppEntry("SPACE_AFTER_COMMA_IN_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x16(commonSettings),
        key(cppEntry("SPACE_AFTER_FOR_SEMICOLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x17(commonSettings),
        key(cppEntry("SPACE_BEFORE_FOR_SEMICOLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x18(commonSettings),
        key(cppEntry("SPACE_AFTER_UNARY_OPERATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x19(commonSettings),
        key(cppEntry("SPACE_WITHIN_ARRAY_ACCESS_BRACKETS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x20(commonSettings),
        key(cppEntry("SPACE_WITHIN_CAST_EXPRESSION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x21(commonSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x22(commonSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_METHOD_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x23(commonSettings),
        key(cppEntry("SPACE_WITHIN_INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x24(commonSettings),
        key(cppEntry("SPECIAL_ELSE_IF_TREATMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x25(commonSettings),
        key(cppEntry("SPACE_AFTER_CAST_EXPRESSION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x26(commonSettings),
        key(cppEntry("WRAP_AFTER_BINARY_OPSIGN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x27(commonSettings),
        key(cppEntry("WRAP_BEFORE_TERNARY_OPSIGNS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x28(commonSettings),
        key(cppEntry("TYPE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x29(commonSettings),
        key(cppEntry("OTHER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x30(commonSettings),
        key(cppEntry("CASE_BLOCK_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x31(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_FUNCTION_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x32(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_FUNCTION_DEFINITION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x33(commonSettings),
        key(cppEntry("PLACE_WHILE_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x34(commonSettings),
        key(cppEntry("PLACE_ELSE_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x35(commonSettings),
        key(cppEntry("PLACE_CATCH_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x36(commonSettings),
      )

      // Cidr-specific settings feed the next group; two of its suppliers are built without
      // arguments, and two also take commonSettings.
      val cidrSettings = settings.getCustomSettings(CidrCodeStyleSettings::class.java)
      options += listOf(
        key(cppEntry("NAMESPACE_INDENTATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x1(cidrSettings),
        key(cppEntry("ALIGN_MULTILINE_ARGUMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x2(cidrSettings),
        key(cppEntry("ALIGN_MULTILINE_EXTENDS_LIST")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x3(cidrSettings),
        key(cppEntry("ALIGN_MULTILINE_PARAMETER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x4(cidrSettings),
        key(cppEntry("ALIGN_MULTILINE_TYPE_ARGUMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x5(cidrSettings),
        key(cppEntry("ALIGN_MULTILINE_TYPE_PARAMETER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x6(cidrSettings),
        key(cppEntry("BLANK_LINES_AROUND_DECLARATIONS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x7(cidrSettings),
        key(cppEntry("INDENT_ACCESS_SPECIFIERS_FROM_CLASS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x8(cidrSettings),
        key(cppEntry("INDENT_CLASS_MEMBERS_FROM_ACCESS_SPECIFIERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x9(cidrSettings),
        key(cppEntry("LINE_BREAK_AFTER_COLON_IN_MEMBER_INITIALIZER_LISTS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x10(cidrSettings),
        key(cppEntry("MEMBER_INITIALIZER_LIST_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x11(cidrSettings),
        key(cppEntry("PLACE_NAMESPACE_DEFINITIONS_ON_SAME_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x12(cidrSettings),
        key(cppEntry("SPACE_AFTER_COLON_IN_BITFIELD_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x13(cidrSettings),
        key(cppEntry("SPACE_BEFORE_COLON_IN_BITFIELD_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x14(cidrSettings),
        key(cppEntry("SPACE_AFTER_EXTENDS_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x15(cidrSettings),
        key(cppEntry("SPACE_BEFORE_EXTENDS_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x16(cidrSettings),
        key(cppEntry("SPACE_AFTER_FOR_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x17(cidrSettings),
        key(cppEntry("SPACE_BEFORE_FOR_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x18(cidrSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x19(cidrSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x20(cidrSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x21(cidrSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_NESTED_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x22(cidrSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x23(cidrSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x24(cidrSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x25(cidrSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_ABSTRACT_DECL")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x26(cidrSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x27(cidrSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x28(cidrSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x29(cidrSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_ABSTRACT_DECL")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x30(cidrSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x31(cidrSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x32(cidrSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x33(cidrSettings),
        key(cppEntry("SPACE_BEFORE_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x34(cidrSettings),
        key(cppEntry("SPACE_BEFORE_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x35(cidrSettings),
        key(cppEntry("SPACE_BETWEEN_CLOSING_ANGLE_BRACKETS_IN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x36(cidrSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x37(cidrSettings),
        key(cppEntry("SPACE_WITHIN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x38(cidrSettings),
        key(cppEntry("SPACE_WITHIN_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x39(cidrSettings),
        key(cppEntry("SPACE_WITHIN_DECLARATION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x40(cidrSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_BLOCKS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x41(cidrSettings),
        key(cppEntry("WRAP_BEFORE_INVOCATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x42(),
        key(cppEntry("WRAP_AFTER_INVOCATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x43(cidrSettings),
        key(cppEntry("WRAP_BEFORE_INVOCATION_RPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x44(cidrSettings),
        key(cppEntry("WRAP_BEFORE_DECLARATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x45(),
        key(cppEntry("WRAP_AFTER_DECLARATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x46(cidrSettings),
        key(cppEntry("WRAP_BEFORE_DECLARATION_RPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x47(cidrSettings),
        key(cppEntry("WRAP_ARGUMENTS_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x48(cidrSettings),
        key(cppEntry("WRAP_PARAMETERS_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x49(cidrSettings),
        key(cppEntry("BREAK_TEMPLATE_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x50(cidrSettings),
        key(cppEntry("NAMESPACE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x51(cidrSettings),
        key(cppEntry("FREE_BLOCK_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x52(cidrSettings),
        key(cppEntry("INVOCABLE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x53(cidrSettings, commonSettings),
        key(cppEntry("ANONYMOUS_METHOD_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x54(cidrSettings, commonSettings),
        key(cppEntry("INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x55(cidrSettings),
      )

      // indentOptions may be null, and in that case the four indent entries are left out of the
      // list and nothing is written for those keys.
      val indentOptions = commonSettings.indentOptions
      if (indentOptions != null) {
        options += listOf(
          key(cppEntry("INDENT_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x1(indentOptions),
          key(cppEntry("INDENT_SIZE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x2(indentOptions),
          key(cppEntry("CONTINUOUS_LINE_INDENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x3(indentOptions),
          key(cppEntry("TAB_WIDTH")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x4(indentOptions)
        )
      }

      // The braces in the log text mark the start and end of one migration run, so its key/value
      // lines can be found as a block.
      log("{migration")
      for (pair in options) {
        // Each supplier runs only here, in the order its pair was added to the list; an exception
        // thrown by any supplier stops the loop, and entries already written stay in the map.
        val value = pair.second()
        // Assigning to an existing key replaces its value, so if a key appeared twice in options
        // the later entry would win.
        riderCustomSettings.data[pair.first] = value
        log("  " + pair.first + " -> " + value)
      }
      log("}migration")
      // The notification is sent once, after all writes, and not once for each entry.
      fireCodeStyleSettingChanged(project)
    }

    /**
     * Queues the settings-changed event with invokeLater, so it fires after the current call
     * returns and never runs inside the write loop.
     */
    private fun fireCodeStyleSettingChanged(project: Project?) {
      if (project != null) {
        // Passing project.disposed as the expiry condition drops the queued call if the project is
        // closed before it runs.
        ApplicationManager.getApplication().invokeLater(
          { CodeStyleSettingsManager.getInstance(project).fireCodeStyleSettingsChanged() }, project.disposed
        )
      }
      else ApplicationManager.getApplication().invokeLater {
        // When there is no project, the application-level manager instance is notified; the
        // suppression only silences the deprecation warning for that getInstance overload.
        @Suppress("DEPRECATION")
        CodeStyleSettingsManager.getInstance().fireCodeStyleSettingsChanged()
      }
    }

    /**
     * Prefixes an option name with the C++ formatting path; for example, "TAB_WIDTH" becomes
     * "CodeStyle/CodeFormatting/CppFormatting/TAB_WIDTH".
     */
    private fun cppEntry(@NonNls optionName: String): String {
      return "$CPP_OPTION_PREFIX/$optionName"
    }

    /**
     * Maps a boolean to an alignment name: true gives "ALIGN_ALL" and false gives "NONE"; no other
     * result is possible.
     */
    internal fun getTernaryOperatorAlignStyle(option: Boolean): String {
      return when (option) {
        true -> "ALIGN_ALL"
        false -> "NONE"
      }
    }

    /**
     * Only 0 and 1 have their own names; every other constant, including negative numbers, falls
     * through to "DO_NOT_CHANGE".
     */
    internal fun getSimpleEmbeddedStatementStyle(@CidrCodeStyleSettings.NewLineConstant option: Int): String {
      return when (option) {
        0 -> "ON_SINGLE_LINE"
        1 -> "LINE_BREAK"
        else -> "DO_NOT_CHANGE"
      }
    }

    /**
     * Converts a wrap constant to a name: 1 gives "WRAP_IF_LONG", 2 gives "CHOP_ALWAYS" and 5
     * gives "CHOP_IF_LONG"; any other number, such as 0 or 3, gives an empty string.
     */
    internal fun getConvertedWrapStyle(option: Int): String {
      return when (option) {
        1 -> "WRAP_IF_LONG"
        2 -> "CHOP_ALWAYS"
        5 -> "CHOP_IF_LONG"
        else -> ""
      }
    }

    /**
     * Uses the same input numbers as getConvertedWrapStyle but returns statement-style names: 1
     * gives "ON_SINGLE_LINE", 2 gives "LINE_BREAK" and 5 gives "DO_NOT_CHANGE"; any other number
     * gives an empty string.
     */
    internal fun getConvertedWrapToSimpleEmbeddedStatementStyle(option: Int): String {
      return when (option) {
        1 -> "ON_SINGLE_LINE"
        2 -> "LINE_BREAK"
        5 -> "DO_NOT_CHANGE"
        else -> ""
      }
    }

    /**
     * Two flags adjust the result: withSpace changes only the result for 1, and withCompactOption
     * changes only the result for 5. For example, 1 with withSpace=false gives
     * "END_OF_LINE_NO_SPACE", and 5 with the default withCompactOption=false gives "".
     */
    internal fun getBraceFormatStyleStyle(@CommonCodeStyleSettings.BraceStyleConstant option: Int, withSpace: Boolean = true, withCompactOption: Boolean = false): String {
      return when (option) {
        1 -> if (withSpace) "END_OF_LINE" else "END_OF_LINE_NO_SPACE"
        2 -> "NEXT_LINE"
        3 -> "NEXT_LINE_SHIFTED"
        4 -> "NEXT_LINE_SHIFTED_2"
        // Value 5 has a name only when the caller asks for the compact option; otherwise it is
        // treated like an unknown constant.
        5 -> if (withCompactOption) "PICO" else ""
        else -> ""
      }
    }

    /**
     * Entry point for the one-time migration. It does nothing in unit test mode, and otherwise
     * migrates the default settings once per application and the project's own settings once per
     * project.
     */
    fun migrateCodeStyleFromCidrToRad(project: Project) {
      if (!ApplicationManager.getApplication().isUnitTestMode) {
        log("Check migration Classic->Nova")
        // This value is read once, before either run-once block, so both blocks decide based on
        // the same answer.
        val usesOwnSettings = CodeStyle.usesOwnSettings(project)
        // RunOnceUtil records ID_MIGRATION_ACTION once the block has run, so on later calls this
        // block is skipped for the whole application; the project-level record below is kept
        // separately, even though it uses the same id.
        RunOnceUtil.runOnceForApp(ID_MIGRATION_ACTION) {
          log("{Migration procedure Classic->Nova for Default CS")
          // Migrating with a null project targets the default settings, and the Radler-project
          // check cannot skip it.
          performMigration(null)
          // A project that follows the default settings is affected by the change just made, so it
          // is notified too.
          if (!usesOwnSettings) {
            log("  Notify project backend that project-from-default CS were changed")
            fireCodeStyleSettingChanged(project)
          }
          log("}Migration procedure Classic->Nova for Default CS")
        }
        // The same id runs this block once for each project, separately from the application-level
        // record above.
        RunOnceUtil.runOnceForProject(project, ID_MIGRATION_ACTION) {
          log("{Migration procedure Classic->Nova for project CS")
          // Only projects with their own settings need migration here; a project on the default
          // settings already received the values from the application-level block. The
          // Radler-project check in performMigration can still skip this call.
          if (usesOwnSettings) performMigration(project)
          else log("  Skip project-from-default CS migration, they need to be actual at this point")
          log("}Migration procedure Classic->Nova for project CS")
        }
      }
    }

    /**
     * All messages go to the logger of RadMigrateCodeStyleAction at info level, so one log
     * category covers both the action and its helpers.
     */
    private fun log(message: String) {
        Logger.getInstance(RadMigrateCodeStyleAction::class.java).info(message)
    }

    /**
     * This prefix is shared by cppEntry and by the check that skips the migration, so changing it
     * affects both the keys written and which existing keys block the migration.
     */
    private const val CPP_OPTION_PREFIX = "CodeStyle/CodeFormatting/CppFormatting"

    /**
     * The run-once id for both scopes; changing it would make the migration run again everywhere.
     */
    private const val ID_MIGRATION_ACTION = "RadMigrateCodeStyle"

    /**
     * Clears every entry in the custom data map, not only the keys this migration writes, for the
     * project settings or, with a null project, the default settings.
     */
    fun resetCodeStyle(project: Project?) {
      val settings = CodeStyle.getProjectOrDefaultSettings(project)
      val riderCustomSettings = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)
      // After this clear, no key with CPP_OPTION_PREFIX remains, so the skip check in
      // performMigration will pass on the next call.
      riderCustomSettings.data.clear()
      // Listeners are told about the cleared state on its own, even when a migration follows and
      // sends its own notification.
      fireCodeStyleSettingChanged(project)
    }
  }
}
