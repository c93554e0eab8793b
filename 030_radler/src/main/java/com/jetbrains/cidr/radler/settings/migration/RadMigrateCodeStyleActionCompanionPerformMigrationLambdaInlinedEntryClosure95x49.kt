/*
 * Returns FUNCTION_PARAMETERS_WRAP from the captured settings on each call, mapped through
 * RadMigrateCodeStyleAction.getConvertedWrapStyle and then asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x49(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The wrap value is read fresh from settings on every call and goes through
      // getConvertedWrapStyle first.
      return RadMigrateCodeStyleAction.getConvertedWrapStyle(settings.FUNCTION_PARAMETERS_WRAP).asPredefinedType()
    }
  }
