/*
 * Produces the block brace style value for migration from the block brace placement. The
 * space-before-brace argument is always true, so no spacing setting affects the result.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x52(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(this.settings.BLOCK_BRACE_PLACEMENT, true).asPredefinedType()
  }
}
