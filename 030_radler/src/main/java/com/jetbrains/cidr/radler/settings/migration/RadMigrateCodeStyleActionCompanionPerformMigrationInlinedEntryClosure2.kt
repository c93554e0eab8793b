/*
 * Supplies a constant: every invoke returns false converted through asPredefinedType, whatever the
 * settings or any other state hold.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure2 : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    return false.asPredefinedType()
  }
}
