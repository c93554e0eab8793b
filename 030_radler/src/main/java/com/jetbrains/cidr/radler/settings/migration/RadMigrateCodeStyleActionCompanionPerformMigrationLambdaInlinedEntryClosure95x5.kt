/*
 * Returns TEMPLATE_CALL_ARGUMENTS_ALIGN_MULTILINE from the captured settings, converted with
 * asPredefinedType, whenever the function is invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x5(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The field is read at call time, so later edits to settings are reflected.
      return settings.TEMPLATE_CALL_ARGUMENTS_ALIGN_MULTILINE.asPredefinedType()
    }
  }
