// Stand-in for the host platform's suspending service accessor.
package com.intellij.openapi.components

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service<T>()

suspend inline fun <reified T : Any> serviceAsync(): T = service<T>()
