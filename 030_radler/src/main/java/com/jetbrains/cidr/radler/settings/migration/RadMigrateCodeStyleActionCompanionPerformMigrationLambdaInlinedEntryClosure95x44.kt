/*
 * Supplies FUNCTION_CALL_ARGUMENTS_NEW_LINE_BEFORE_RPAR of the stored settings as a
 * PredefinedValue whenever invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x44(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The constructor only keeps the reference, and the field is read here on each call.
      return settings.FUNCTION_CALL_ARGUMENTS_NEW_LINE_BEFORE_RPAR.asPredefinedType()
    }
  }
