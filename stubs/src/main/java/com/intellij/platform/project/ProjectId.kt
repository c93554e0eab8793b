// Stand-in for the host platform's id of a project that frontend and backend share.
package com.intellij.platform.project

import com.intellij.openapi.project.Project

data class ProjectId(val id: String)

fun Project.projectId(): ProjectId = ProjectId(locationHash)
