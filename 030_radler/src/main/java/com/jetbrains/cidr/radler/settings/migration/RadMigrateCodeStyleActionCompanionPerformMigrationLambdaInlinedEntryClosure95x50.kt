/*
 * Reads TEMPLATE_DECLARATION_FUNCTION_WRAP from the captured settings on each invoke and returns
 * it as a PredefinedValue after conversion.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x50(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The raw wrap value is first mapped by getConvertedWrapToSimpleEmbeddedStatementStyle, and
      // asPredefinedType sees only that result.
      return RadMigrateCodeStyleAction.getConvertedWrapToSimpleEmbeddedStatementStyle(settings.TEMPLATE_DECLARATION_FUNCTION_WRAP).asPredefinedType()
    }
  }
