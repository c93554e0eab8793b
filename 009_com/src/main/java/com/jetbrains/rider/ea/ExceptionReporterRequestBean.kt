package com.jetbrains.rider.ea

import com.jetbrains.rider.ea.authorization.CredentialsState

/** One report: who sends it and the exceptions it holds. */
class ExceptionReporterRequestBean(val credentialsState: CredentialsState, val exceptions: List<ExceptionBean>)

/** One reported exception; [attachmentUrls] are the tokens of its uploaded attachments. */
data class ExceptionBean(
  val message: String,
  val comment: String?,
  val description: String,
  val pluginName: String?,
  val attachments: List<ExceptionAttachment>,
  val attachmentUrls: List<String>,
)
