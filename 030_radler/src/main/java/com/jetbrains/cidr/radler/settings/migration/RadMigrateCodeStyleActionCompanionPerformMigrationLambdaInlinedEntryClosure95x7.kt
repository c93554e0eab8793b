/*
 * Passes the blank-lines-around-properties-in-declaration setting through unchanged, converted to
 * a predefined value each time the closure is invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x7(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return this.settings.BLANK_LINES_AROUND_PROPERTIES_IN_DECLARATION.asPredefinedType()
  }
}
