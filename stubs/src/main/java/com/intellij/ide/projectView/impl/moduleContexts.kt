// Stand-in for the host platform's module context of selected project view values: the modules they stand for.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

fun moduleContext(project: Project, value: Any?): Module? = value as? Module

fun moduleContexts(project: Project, values: Array<Any>): List<Module> = values.filterIsInstance<Module>()
