/*
 * Applies the given trace categories to each logger model by setting its traceCategories property;
 * an empty model list does nothing.
 */
package com.jetbrains.rdclient.diagnostics

import com.jetbrains.ide.model.loggers.LoggerModel

internal class RdClientTraceScenarioListenerTraceScenariosListenerServiceClosure1x2 :
  suspend (Pair<List<String>, List<LoggerModel>>) -> Unit {
  override suspend fun invoke(pair: Pair<List<String>, List<LoggerModel>>) {
    val (traceCategories, loggerModels) = pair
    loggerModels.forEach { model ->
      model.traceCategories.set(traceCategories)
    }
  }
}
