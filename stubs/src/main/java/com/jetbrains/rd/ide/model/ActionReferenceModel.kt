// Stand-in for the rd protocol model's ActionReferenceModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ActionReferenceModel(override val actionId: String, override val debugInfo: String) : ActionModelWithId()
