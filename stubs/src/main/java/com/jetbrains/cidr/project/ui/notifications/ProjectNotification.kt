// Stand-in for the project-model engine's ProjectNotification: the banner an editor shows about the project's state.
package com.jetbrains.cidr.project.ui.notifications

import com.jetbrains.cidr.project.ui.widget.Status

data class ProjectNotification(val status: Status, val text: String, val id: String)
