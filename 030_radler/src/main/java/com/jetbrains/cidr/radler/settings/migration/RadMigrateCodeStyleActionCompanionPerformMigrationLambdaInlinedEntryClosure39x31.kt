/*
 * On each invoke, passes the shared BRACE_STYLE as the first argument and
 * SPACE_BEFORE_SWITCH_LBRACE as the second to RadMigrateCodeStyleAction.getBraceFormatStyleStyle,
 * then converts that helper's result with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x31(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(
            settings.BRACE_STYLE,
            settings.SPACE_BEFORE_SWITCH_LBRACE
        ).asPredefinedType()
    }
}
