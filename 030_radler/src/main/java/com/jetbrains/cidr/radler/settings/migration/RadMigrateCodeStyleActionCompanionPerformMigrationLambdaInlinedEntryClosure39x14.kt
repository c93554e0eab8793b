/*
 * Maps KEEP_SIMPLE_BLOCKS_IN_ONE_LINE to a string PredefinedValue. The when covers both Boolean
 * values, so it needs no else branch.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x14(val settings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return (
      when (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
        // False gives "LINE_BREAK" and true gives "DO_NOT_CHANGE"; the boolean itself is never
        // passed through.
        false -> "LINE_BREAK"
        true -> "DO_NOT_CHANGE"
      }
    ).asPredefinedType()
  }
}
