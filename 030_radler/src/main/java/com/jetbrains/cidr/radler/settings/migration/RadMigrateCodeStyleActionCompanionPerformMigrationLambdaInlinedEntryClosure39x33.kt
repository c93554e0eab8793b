/*
 * Each invoke reads the integer BLANK_LINES_AROUND_METHOD from the held CommonCodeStyleSettings
 * and returns that count converted by asPredefinedType, unchanged otherwise.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x33(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.BLANK_LINES_AROUND_METHOD.asPredefinedType()
    }
}
