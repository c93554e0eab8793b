// Stand-in for the rd library's Statics: a stack of instances per type; the last pushed one is current.
package com.jetbrains.rd.util

import kotlin.reflect.KClass

class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  /** Makes [value] current until the returned handle is closed. */
  fun push(value: T): AutoCloseable {
    synchronized(stack) { stack.add(value) }
    return AutoCloseable { synchronized(stack) { stack.remove(value) } }
  }

  companion object {
    private val all = HashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = synchronized(all) { all.getOrPut(type) { Statics<T>() } as Statics<T> }
  }
}
