// Stand-in for the host platform's guess of a project's directory, for Kotlin callers.
package com.intellij.openapi.project

import com.intellij.openapi.vfs.VirtualFile

fun Project.guessProjectDir(): VirtualFile? = ProjectUtil.guessProjectDir(this)
