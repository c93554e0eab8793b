/*
 * Invoking reads SPACE_AFTER_TYPE_CAST from the held CommonCodeStyleSettings and returns that
 * value converted through asPredefinedType, with no other change or mapping applied to it.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x26(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.SPACE_AFTER_TYPE_CAST.asPredefinedType()
    }
}
