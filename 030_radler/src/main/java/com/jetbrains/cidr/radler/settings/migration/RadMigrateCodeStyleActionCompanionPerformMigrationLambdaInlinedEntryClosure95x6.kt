/*
 * Passes the multiline template-parameter alignment setting through unchanged, converted to a
 * predefined value when the closure is invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x6(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return this.settings.TEMPLATE_PARAMETERS_ALIGN_MULTILINE.asPredefinedType()
  }
}
