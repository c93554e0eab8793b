package com.jetbrains.rider.ea.v4

import com.jetbrains.rider.ea.ExceptionAnalyzerResponseReader
import com.jetbrains.rider.ea.ReportResult

/** Reads a version-4 answer: the id in its first `Id` element, if there is one. */
class ExceptionAnalyzerResponseReaderV4 : ExceptionAnalyzerResponseReader {
  override fun decodeResponse(response: String): ReportResult? {
    if (response.isBlank()) return null
    val id = Regex("<Id>([^<]*)</Id>").find(response)?.groupValues?.get(1)
    return ReportResult(id, response)
  }
}
