package com.jetbrains.rdclient.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.UsageTarget
import com.jetbrains.rd.ide.model.RdFindUsagesSession
import com.jetbrains.rd.ide.model.RdUsageTarget
import com.jetbrains.rd.ide.model.RdUsagesSession

/** What a backend usages search looks for: the target at [index] of the session's targets. */
class FrontendUsageTarget(val project: Project, val index: Int, val session: RdUsagesSession) : UsageTarget {
  val presentableText: String?
    get() = (session as? RdFindUsagesSession)?.targets?.items?.firstOrNull { it.index == index }?.text

  override fun toString(): String = presentableText ?: session.title
}

/** The targets that the backend searches for in [session]. */
fun getUsageTargets(session: RdFindUsagesSession): List<RdUsageTarget> = session.targets.items
