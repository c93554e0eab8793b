/*
 * Produces the namespace brace style value for migration from the namespace brace placement and
 * the space-before-namespace-brace flag. Both settings are read each time invoke runs, not when
 * the object is built.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x51(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(this.settings.NAMESPACE_BRACE_PLACEMENT, this.settings.SPACE_BEFORE_NAMESPACE_LBRACE).asPredefinedType()
  }
}
