/*
 * Each invoke reads the integer KEEP_BLANK_LINES_IN_DECLARATIONS from the held
 * CommonCodeStyleSettings and returns that count converted by asPredefinedType, unchanged
 * otherwise.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x8(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.KEEP_BLANK_LINES_IN_DECLARATIONS.asPredefinedType()
    }
}
