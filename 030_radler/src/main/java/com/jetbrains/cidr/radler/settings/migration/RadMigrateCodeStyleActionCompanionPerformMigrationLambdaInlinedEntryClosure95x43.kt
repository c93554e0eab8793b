/*
 * Returns FUNCTION_CALL_ARGUMENTS_NEW_LINE_AFTER_LPAR from the captured settings, converted with
 * asPredefinedType, on every invocation.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x43(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The field is read when invoke runs, so the value follows later edits to settings.
      return settings.FUNCTION_CALL_ARGUMENTS_NEW_LINE_AFTER_LPAR.asPredefinedType()
    }
  }
