/*
 * Passes CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_AFTER_COLON from the held CidrCodeStyleSettings to
 * RadMigrateCodeStyleAction.getSimpleEmbeddedStatementStyle at call time and returns that helper's
 * result, not the raw field, converted through asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x10(
    internal val settings: CidrCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return RadMigrateCodeStyleAction.getSimpleEmbeddedStatementStyle(settings.CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_AFTER_COLON).asPredefinedType()
    }
}
