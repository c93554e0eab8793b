/*
 * Reads FUNCTION_CALL_ARGUMENTS_WRAP from the captured settings when invoked and returns it as a
 * PredefinedValue after a conversion step.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x48(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // getConvertedWrapStyle is applied first, so asPredefinedType sees only its result and not
      // the raw wrap value.
      return RadMigrateCodeStyleAction.getConvertedWrapStyle(settings.FUNCTION_CALL_ARGUMENTS_WRAP).asPredefinedType()
    }
  }
