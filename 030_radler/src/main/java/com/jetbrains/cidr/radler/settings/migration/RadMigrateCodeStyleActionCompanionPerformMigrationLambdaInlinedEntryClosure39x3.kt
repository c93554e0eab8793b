/*
 * Invoking reads ALIGN_MULTILINE_PARENTHESIZED_EXPRESSION from the held CommonCodeStyleSettings at
 * call time and returns it converted through asPredefinedType, with no other transformation
 * applied.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x3(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return settings.ALIGN_MULTILINE_PARENTHESIZED_EXPRESSION.asPredefinedType()
    }
}
