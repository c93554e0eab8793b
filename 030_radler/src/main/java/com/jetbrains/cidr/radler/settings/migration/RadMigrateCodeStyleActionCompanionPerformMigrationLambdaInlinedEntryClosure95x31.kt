/*
 * Reads SPACE_BEFORE_REFERENCE_IN_DECLARATION from the captured settings whenever invoked and
 * returns it as a PredefinedValue.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x31(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The value is read when invoke runs, so later edits to settings are seen.
      return settings.SPACE_BEFORE_REFERENCE_IN_DECLARATION.asPredefinedType()
    }
  }
