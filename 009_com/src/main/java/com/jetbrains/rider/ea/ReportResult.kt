package com.jetbrains.rider.ea

import org.jetbrains.concurrency.AsyncPromise

/** The service's answer to a report: the id it gave, if any, and its text. */
data class ReportResult(val reportId: String?, val response: String)

/** A queued report and the promise its sender waits on. */
internal class ReportJob(val requestBean: ExceptionReporterRequestBean, val reportPromise: AsyncPromise<ReportResult?>)
