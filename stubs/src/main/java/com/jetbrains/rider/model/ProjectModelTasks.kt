// Stand-in for the rd protocol model of the backend's project-model tasks: the sync points it has not reached yet.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

class ProjectModelTasks {
  val getNotReachedSyncPoints: RdCall<Unit, List<String>> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.projectModelTasks: ProjectModelTasks get() = extModel(ProjectModelTasks::class.java) { ProjectModelTasks() }

@JvmName("projectModelTasksOf")
fun Solution.getProjectModelTasks(): ProjectModelTasks = projectModelTasks
