/*
 * Passes the trace categories and logger models through unchanged, paired up so a later step can
 * consume them together.
 */
package com.jetbrains.rdclient.diagnostics

import com.jetbrains.ide.model.loggers.LoggerModel

internal class RdClientTraceScenarioListenerTraceScenariosListenerServiceClosure1x1 :
  suspend (List<String>, List<LoggerModel>) -> Pair<List<String>, List<LoggerModel>> {
  override suspend fun invoke(traceCategories: List<String>, loggerModels: List<LoggerModel>): Pair<List<String>, List<LoggerModel>> =
    Pair(traceCategories, loggerModels)
}
