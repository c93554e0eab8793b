// Stand-in for the remote-development platform's lookups between projects and their protocol ids.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun Project.getRdProjectId(): RdProjectId = rdProjectId

/** The open project with this id; asking for one that is not open is an error. */
fun RdProjectId?.toProject(): Project = ProjectManager.getInstance().openProjects.firstOrNull { it.rdProjectId == this }
                                        ?: throw IllegalStateException("no open project has the id $this")
