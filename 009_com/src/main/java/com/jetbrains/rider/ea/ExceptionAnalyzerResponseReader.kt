package com.jetbrains.rider.ea

/** Reads the exception service's answer to a submitted report. */
interface ExceptionAnalyzerResponseReader {
  fun decodeResponse(response: String): ReportResult?
}
