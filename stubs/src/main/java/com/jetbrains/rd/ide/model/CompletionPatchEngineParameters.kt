// Stand-in for the rd protocol model's CompletionPatchEngineParameters: what one request for completion items asks.
package com.jetbrains.rd.ide.model

data class CompletionPatchEngineParameters(val evaluationMode: RdEvaluationMode, val lookupSessionId: Int)
