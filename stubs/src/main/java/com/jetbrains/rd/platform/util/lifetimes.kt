// Stand-in for the host platform's lifetime accessors: a lifetime that ends when its disposable is disposed.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun Disposable.createLifetime(): Lifetime {
  val definition = LifetimeDefinition()
  Disposer.register(this, Disposable { definition.terminate() })
  return definition
}

fun Project.getLifetime(): Lifetime = createLifetime()

/** The lifetime of a client session: it ends when the session is disposed. */
fun com.intellij.openapi.client.ClientAppSession.getLifetime(): Lifetime = createLifetime()
