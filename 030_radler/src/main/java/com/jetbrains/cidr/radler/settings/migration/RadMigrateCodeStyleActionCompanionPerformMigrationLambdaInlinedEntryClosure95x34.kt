/*
 * Returns SPACE_BEFORE_TEMPLATE_DECLARATION_LT from the captured settings, passed through
 * asPredefinedType, on each invocation.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType


class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure95x34(private val settings : CidrCodeStyleSettings) : Function0<PredefinedValue> {
    override fun invoke(): PredefinedValue {
      // The constructor only stores settings, and the field is read here on each call.
      return settings.SPACE_BEFORE_TEMPLATE_DECLARATION_LT.asPredefinedType()
    }
  }
