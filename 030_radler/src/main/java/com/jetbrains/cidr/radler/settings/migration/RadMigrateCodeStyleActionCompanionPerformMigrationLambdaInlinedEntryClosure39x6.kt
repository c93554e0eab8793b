/*
 * Passes the ALIGN_MULTILINE_TERNARY_OPERATION flag through
 * RadMigrateCodeStyleAction.getTernaryOperatorAlignStyle, so the returned value is that helper's
 * result rather than the raw boolean, then applies asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x6(
    internal val settings: CommonCodeStyleSettings
) : () -> PredefinedValue {
    override fun invoke(): PredefinedValue {
        return RadMigrateCodeStyleAction.getTernaryOperatorAlignStyle(settings.ALIGN_MULTILINE_TERNARY_OPERATION).asPredefinedType()
    }
}
