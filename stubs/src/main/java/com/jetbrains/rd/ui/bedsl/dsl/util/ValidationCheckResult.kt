// Stand-in for the protocol UI DSL's result of validating a text box's value.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(val state: ValidationStates = ValidationStates.validationError, val message: String? = null)
