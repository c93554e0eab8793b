package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import kotlinx.coroutines.CoroutineScope

/** Runs [action] under a modal progress titled [title], blocking the caller until it ends. */
fun <T> runWithModalProgressReportedToBackend(project: Project, title: String, isCancelable: Boolean, action: suspend CoroutineScope.() -> T): T =
  runWithModalProgressBlocking(project, title, action)
