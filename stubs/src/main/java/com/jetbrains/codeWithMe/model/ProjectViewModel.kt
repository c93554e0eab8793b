// Stand-in for the rd protocol's project view model of a client's project session: asks the client to focus its window.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.ProjectSessionModel

class ProjectViewModel {
  val focusProjectWindow: Signal<Boolean> = Signal()
}

val ProjectSessionModel.projectViewModel: ProjectViewModel get() = model(ProjectViewModel::class.java) { ProjectViewModel() }
