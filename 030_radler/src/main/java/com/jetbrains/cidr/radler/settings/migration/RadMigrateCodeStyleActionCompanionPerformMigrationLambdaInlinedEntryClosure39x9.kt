/*
 * Each invoke reads the integer KEEP_BLANK_LINES_IN_CODE from the held CommonCodeStyleSettings and
 * returns that count converted by asPredefinedType, unchanged otherwise.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x9(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.KEEP_BLANK_LINES_IN_CODE.asPredefinedType()
    }
}
