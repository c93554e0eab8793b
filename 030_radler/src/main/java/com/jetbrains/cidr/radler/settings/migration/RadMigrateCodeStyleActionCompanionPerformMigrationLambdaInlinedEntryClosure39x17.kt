/*
 * Reads SPACE_AFTER_SEMICOLON from the captured settings at invoke time and passes the boolean
 * through asPredefinedType without mapping it.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x17(val settings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return settings.SPACE_AFTER_SEMICOLON.asPredefinedType()
  }
}
