// Stand-in for the host platform's lifetimes of containers: the application's lasts as long as the program.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.jetbrains.rd.platform.util.createLifetime
import com.jetbrains.rd.util.lifetime.Lifetime

val Application.lifetime: Lifetime get() = Lifetime.Eternal

/** The project's lifetime: it ends when the project is disposed. */
val com.intellij.openapi.project.Project.lifetime: Lifetime
  get() = createLifetime()
