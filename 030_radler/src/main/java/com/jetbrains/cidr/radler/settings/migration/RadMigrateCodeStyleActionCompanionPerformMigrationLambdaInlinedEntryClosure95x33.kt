/*
 * Wraps a deferred read of SPACE_BEFORE_REFERENCE_IN_DECLARATION in a no-argument function that
 * yields a PredefinedValue.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x33(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The value comes from settings as it stands when invoke runs.
      return settings.SPACE_BEFORE_REFERENCE_IN_DECLARATION.asPredefinedType()
    }
  }
