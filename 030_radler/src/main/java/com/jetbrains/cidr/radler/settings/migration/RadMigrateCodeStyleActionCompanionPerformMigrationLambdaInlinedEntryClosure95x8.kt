/*
 * Turns the numeric visibility-keyword indent into a predefined boolean value for migration.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x8(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    // Any positive indent gives true, for example 2 → true; zero or a negative indent gives false.
    return (this.settings.INDENT_VISIBILITY_KEYWORDS > 0).asPredefinedType()
  }
}
