// Stand-in for the project-model engine's widget Status: how serious a project status is.
package com.jetbrains.cidr.project.ui.widget

enum class Status { OK, Info, Warning, Error }
