/*
 * Classifies the continuation indent against the normal indent and returns the class name as a
 * string PredefinedValue, reading both sizes at invoke time.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x3(val options: CommonCodeStyleSettings.IndentOptions) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return (
      when {
        // Zero is tested first, so a CONTINUATION_INDENT_SIZE of 0 gives "None" even when
        // INDENT_SIZE is also 0.
        options.CONTINUATION_INDENT_SIZE == 0 -> "None"
        // With INDENT_SIZE 4, a continuation of 2 or 4 gives "Single" and 8 gives "Double"; any
        // value up to the indent counts as single.
        options.CONTINUATION_INDENT_SIZE <= options.INDENT_SIZE -> "Single"
        else -> "Double"
      }
    ).asPredefinedType()
  }
}
