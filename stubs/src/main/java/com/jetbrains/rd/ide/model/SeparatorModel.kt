// Stand-in for the rd protocol model's SeparatorModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class SeparatorModel(val text: String?, override val debugInfo: String) : ActionRegistrationModel()
