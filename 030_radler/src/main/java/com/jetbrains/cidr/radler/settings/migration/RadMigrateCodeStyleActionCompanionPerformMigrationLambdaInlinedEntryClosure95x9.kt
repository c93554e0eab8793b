/*
 * Turns two indent settings into one predefined boolean value for migration.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x9(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    // True only when visibility keywords are indented less than class members: 0 < 4 → true, while
    // 4 and 4 → false.
    return (this.settings.INDENT_VISIBILITY_KEYWORDS < this.settings.INDENT_CLASS_MEMBERS).asPredefinedType()
  }
}
