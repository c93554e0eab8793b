/*
 * Derives its value from BRACE_STYLE alone, calling getBraceFormatStyleStyle with two fixed true
 * arguments instead of further settings fields, then converts the result with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x30(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.BRACE_STYLE, true, true).asPredefinedType()
    }
}
