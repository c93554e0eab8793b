/*
 * Produces a block brace style value for migration from the block brace placement, with spacing
 * taken from SPACE_BEFORE_INIT_LIST. Settings are read on each invoke call.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x55(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(this.settings.BLOCK_BRACE_PLACEMENT, this.settings.SPACE_BEFORE_INIT_LIST).asPredefinedType()
  }
}
