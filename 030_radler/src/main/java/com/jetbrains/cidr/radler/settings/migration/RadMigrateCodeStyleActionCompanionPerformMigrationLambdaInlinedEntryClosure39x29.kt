/*
 * On each invoke, passes CLASS_BRACE_STYLE together with SPACE_BEFORE_CLASS_LBRACE to
 * RadMigrateCodeStyleAction.getBraceFormatStyleStyle and converts its result with
 * asPredefinedType, so both settings shape one returned value.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x29(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return RadMigrateCodeStyleAction.getBraceFormatStyleStyle(
            settings.CLASS_BRACE_STYLE,
            settings.SPACE_BEFORE_CLASS_LBRACE
        ).asPredefinedType()
    }
}
