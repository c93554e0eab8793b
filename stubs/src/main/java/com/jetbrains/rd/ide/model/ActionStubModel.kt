// Stand-in for the rd protocol model's ActionStubModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ActionStubModel(override val actionId: String, override val debugInfo: String) : ActionModelWithId()
