/*
 * Reads SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS from the captured settings each time invoke runs and
 * wraps the boolean unchanged as a PredefinedValue.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x15(val settings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return settings.SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS.asPredefinedType()
  }
}
