/*
 * Takes no settings and always yields false passed through asPredefinedType, giving the same value
 * on every call.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x45() : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      return false.asPredefinedType()
    }
  }
