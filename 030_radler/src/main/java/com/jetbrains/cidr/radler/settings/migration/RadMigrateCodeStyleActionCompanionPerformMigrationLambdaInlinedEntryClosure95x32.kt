/*
 * Returns the captured settings' SPACE_BEFORE_REFERENCE_IN_DECLARATION flag, converted by
 * asPredefinedType, each time the function is invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x32(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // Nothing is cached, and every call reads the settings object afresh.
      return settings.SPACE_BEFORE_REFERENCE_IN_DECLARATION.asPredefinedType()
    }
  }
