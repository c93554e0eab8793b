package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.ide.model.LightweightQuickDocSession

/** What a quick documentation session of the backend gives the frontend: the HTML, and how to follow its links. */
class FrontendDocumentationLightweightSessionData(val project: Project, private val session: LightweightQuickDocSession) {
  val html: String get() = session.html

  val fetchInfoCall: IRdCall<String, String?> get() = session.fetchInfo
}
