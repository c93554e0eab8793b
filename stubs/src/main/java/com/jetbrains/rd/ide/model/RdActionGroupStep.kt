// Stand-in for the rd protocol model's RdActionGroupStep: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdActionGroupStep(val actionModel: ActionRegistrationModel, val controlId: Int, val actionPlace: String) : RdPatchItem()
