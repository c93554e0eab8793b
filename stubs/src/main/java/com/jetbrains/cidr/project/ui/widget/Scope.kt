// Stand-in for the project-model engine's widget Scope: whether a status is about the project or the open file.
package com.jetbrains.cidr.project.ui.widget

enum class Scope { Project, File }
