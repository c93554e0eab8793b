// Stand-in for the host platform's service accessors in Kotlin.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T =
  ApplicationManager.getApplication().getService(T::class.java) ?: error("No service ${T::class.java.name}")

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> serviceIfCreated(): T? = ApplicationManager.getApplication().getServiceIfCreated(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java) ?: error("No service ${T::class.java.name}")

/** The service of a client's project session: the stand-in keeps them per project. */
inline fun <reified T : Any> com.intellij.openapi.client.ClientProjectSession.service(): T =
  getService(T::class.java) ?: error("No service ${T::class.java.name}")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

inline fun <reified T : Any> ComponentManager.serviceIfCreated(): T? = getServiceIfCreated(T::class.java)
