// Stand-in for the remote-development platform's protocol id of a project: one number per open project.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.WeakHashMap

private val projectIds = WeakHashMap<Project, RdProjectId>()

val Project.rdProjectId: RdProjectId
  get() = synchronized(projectIds) { projectIds.getOrPut(this) { RdProjectId(projectIds.size + 1) } }
