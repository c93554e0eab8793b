// Stand-in for the rd protocol model's CompletionTriggerParameters: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class CompletionTriggerParameters(val mode: CompletionMode, val invocationCount: Int)
