package com.jetbrains.rdclient.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rd.ide.model.RdUsagesSession

/** A usage view that shows the usages of a backend usages session, and knows the session. */
class FrontendUsageViewImpl(project: Project, presentation: UsageViewPresentation, targets: Array<UsageTarget>)
  : UsageViewImpl(project, presentation, targets) {
  var session: RdUsagesSession? = null
    private set

  fun setSession(session: RdUsagesSession) {
    this.session = session
  }
}
