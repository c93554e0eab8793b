// Stand-in for the project-model engine's WidgetStatus: what the project status widget shows.
package com.jetbrains.cidr.project.ui.widget

interface WidgetStatus {
  val status: Status
  val scope: Scope
  val text: String
  val id: String
}
