package com.jetbrains.rdclient.quickDoc

import com.jetbrains.rd.framework.IRdCall

/**
 * A session's documentation as shown now: the session's own page, or the page of the link [url] that was followed,
 * once its HTML ([info]) arrived.
 */
class FrontendDocumentationSessionWrapper(
  private val session: FrontendDocumentationLightweightSessionData,
  val url: String? = null,
  private val info: String? = null,
) {
  val fetchInfoCall: IRdCall<String, String?> get() = session.fetchInfoCall

  val html: String get() = info ?: session.html

  fun withUrl(url: String): FrontendDocumentationSessionWrapper = FrontendDocumentationSessionWrapper(session, url, info)

  fun withInfo(info: String?): FrontendDocumentationSessionWrapper = FrontendDocumentationSessionWrapper(session, url, info)
}
