/*
 * Produces a block brace style value for migration from the C-family block placement and the
 * common method-brace spacing flag. The two settings objects are combined the same way as for
 * function braces.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

/**
 * The method-brace spacing flag is reused here for blocks; the placement argument alone separates
 * this result from the function-brace one.
 */
class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x54(private val settings: CidrCodeStyleSettings, private val commonSettings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(
      this.settings.BLOCK_BRACE_PLACEMENT,
      this.commonSettings.SPACE_BEFORE_METHOD_LBRACE
    ).asPredefinedType()
  }
}
