package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x11(private val settings: CidrCodeStyleSettings) : Function0<PredefinedValue> {
  override fun invoke(): PredefinedValue {
    return RadMigrateCodeStyleAction.getConvertedWrapToSimpleEmbeddedStatementStyle(settings.CLASS_CONSTRUCTOR_INIT_LIST_WRAP).asPredefinedType()
  }
}
