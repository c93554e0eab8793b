// Stand-in for the rd protocol model of the project an action was updated in.
package com.jetbrains.rd.ide.model

data class ProjectTimestampModel(val projectId: RdProjectId) : ActionTimestampModel()
