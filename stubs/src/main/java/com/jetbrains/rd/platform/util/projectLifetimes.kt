// Stand-in for the remote-development platform's accessors of a project's lifetime and of a context's project.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/** The lifetime of the project: it ends when the project is disposed. */
val Project.lifetime: Lifetime get() = getLifetime()

fun DataContext.getProject(): Project? = getData(CommonDataKeys.PROJECT)

@JvmName("projectOf")
fun getProject(dataContext: DataContext): Project? = dataContext.getProject()

/** The application, or null before it started. */
val applicationOrNull: Application? get() = ApplicationManager.getApplication()
