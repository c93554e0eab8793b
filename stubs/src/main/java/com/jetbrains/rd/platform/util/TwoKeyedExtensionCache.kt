// Stand-in for the rd platform's cache of extensions keyed by the two classes their generic interface is made of:
// an extension of `Handler<A, B>` answers for A (first key) and for B (second key) and their subclasses, unless
// another extension's key class is closer.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.extensions.ExtensionPointName
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class TwoKeyedExtensionCache<K1 : Any, K2 : Any, T : Any>(private val ep: ExtensionPointName<T>) {
  private val byKey1 = ConcurrentHashMap<Class<*>, T>()
  private val byKey2 = ConcurrentHashMap<Class<*>, T>()

  fun getByKey1(key: Class<out K1>): T = byKey1.getOrPut(key) { find(key, 0) }

  fun getByKey2(key: Class<out K2>): T = byKey2.getOrPut(key) { find(key, 1) }

  /** The extension whose key class is the closest to [key]: one for a base class answers only where none is more specific. */
  private fun find(key: Class<*>, index: Int): T {
    val candidates = ep.extensionList.mapNotNull { ext -> keyClasses(ext.javaClass)?.getOrNull(index)?.takeIf { it.isAssignableFrom(key) }?.let { ext to it } }
    return candidates.firstOrNull { (_, k) -> candidates.none { (_, other) -> other != k && k.isAssignableFrom(other) } }?.first
           ?: throw NoSuchElementException("no extension for ${key.name}")
  }

  /** The classes of the type arguments of the first generic interface with two of them, up the class hierarchy. */
  private fun keyClasses(cls: Class<*>): List<Class<*>>? {
    var c: Class<*>? = cls
    while (c != null) {
      for (type in c.genericInterfaces + listOfNotNull(c.genericSuperclass)) {
        val args = (type as? ParameterizedType)?.actualTypeArguments ?: continue
        if (args.size >= 2) return args.take(2).map { raw(it) ?: return@map Any::class.java }
      }
      c = c.superclass
    }
    return null
  }

  private fun raw(type: Type): Class<*>? = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as? Class<*>
    else -> null
  }
}
