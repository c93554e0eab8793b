/*
 * Reads SPACE_WITHIN_EMPTY_ARRAY_INITIALIZER_BRACES from the captured settings each time invoke
 * runs and wraps the boolean unchanged as a PredefinedValue.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x22(val settings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return settings.SPACE_WITHIN_EMPTY_ARRAY_INITIALIZER_BRACES.asPredefinedType()
  }
}
