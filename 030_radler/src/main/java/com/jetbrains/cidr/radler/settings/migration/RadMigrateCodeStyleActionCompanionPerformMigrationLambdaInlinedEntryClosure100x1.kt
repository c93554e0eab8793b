/*
 * Turns the captured indent options' tab flag into a string PredefinedValue. The flag is read on
 * each invoke, so later edits to options are reflected.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure100x1(val options: CommonCodeStyleSettings.IndentOptions) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    // USE_TAB_CHARACTER true gives "Tab" and false gives "Space"; no other string can come out.
    return if (options.USE_TAB_CHARACTER) "Tab".asPredefinedType() else "Space".asPredefinedType()
  }
}
