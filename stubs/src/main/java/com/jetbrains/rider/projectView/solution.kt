// Stand-in for the backend's solution of a project: one solution model per open project.
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import java.util.WeakHashMap

private val solutions = WeakHashMap<Project, Solution>()

val Project.solution: Solution get() = synchronized(solutions) { solutions.getOrPut(this) { Solution().also { it.owner = this } } }

@JvmName("solutionOf")
fun Project.getSolution(): Solution = solution
