/*
 * Produces the function brace style value for migration from two settings objects. The brace
 * placement comes from the C-family settings and the space-before-brace flag from the common
 * SPACE_BEFORE_METHOD_LBRACE setting.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

/**
 * Each settings object is read only inside invoke, so the value reflects their state at the moment
 * the closure is called.
 */
class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x53(private val settings: CidrCodeStyleSettings, private val commonSettings: CommonCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(
      this.settings.FUNCTION_BRACE_PLACEMENT,
      this.commonSettings.SPACE_BEFORE_METHOD_LBRACE
    ).asPredefinedType()
  }
}
