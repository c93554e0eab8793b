/*
 * Every invoke reads SPECIAL_ELSE_IF_TREATMENT from the held CommonCodeStyleSettings at call time,
 * not at construction, and returns it converted by asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x25(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.SPECIAL_ELSE_IF_TREATMENT.asPredefinedType()
    }
}
