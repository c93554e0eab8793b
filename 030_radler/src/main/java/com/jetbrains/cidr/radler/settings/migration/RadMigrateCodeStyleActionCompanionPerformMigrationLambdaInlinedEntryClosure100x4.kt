/*
 * Reads TAB_SIZE from the captured indent options whenever invoke runs and wraps the integer
 * unchanged as a PredefinedValue, with no range check applied.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x4(val options: CommonCodeStyleSettings.IndentOptions) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return options.TAB_SIZE.asPredefinedType()
  }
}
