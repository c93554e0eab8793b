// Stand-in for the project-model engine's DefaultWidgetStatus: a status given as it is.
package com.jetbrains.cidr.project.ui.widget

data class DefaultWidgetStatus(override val status: Status, override val scope: Scope, override val text: String,
                               override val id: String) : WidgetStatus
