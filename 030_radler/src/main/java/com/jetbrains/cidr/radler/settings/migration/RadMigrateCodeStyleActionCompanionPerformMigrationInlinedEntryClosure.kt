/*
 * Builds a PredefinedValue from a shared flag. The AtomicReference is read each time invoke runs,
 * so the value stored there last is the one converted, not the value at construction.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType
import java.util.concurrent.atomic.AtomicReference

class RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure(val cfIsEnabled: AtomicReference<Boolean?>) : Function0<PredefinedValue> {
  override operator fun invoke(): PredefinedValue {
    // Comparing to true maps both null and false to false, so an unset reference yields
    // false.asPredefinedType().
    return (cfIsEnabled.get() == true).asPredefinedType()
  }
}
