/*
 * Each invoke reads the ALIGN_GROUP_FIELD_DECLARATIONS flag from the held CommonCodeStyleSettings
 * and returns it converted by asPredefinedType, with no further mapping.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x5(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.ALIGN_GROUP_FIELD_DECLARATIONS.asPredefinedType()
    }
}
