package com.jetbrains.rider.ea

/** Turns a report into the request text sent to the exception service. */
interface ExceptionAnalyzerRequestWriter {
  suspend fun makeRequest(requestBean: ExceptionReporterRequestBean, actionId: String, addVersionTag: Boolean): String
}
