// Stand-in for the rd protocol model's RdSwitchGlobalSpeculativeExecution: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdSwitchGlobalSpeculativeExecution(val enabled: Boolean) : RdPatchItem()
