// Stand-in for the rd framework's base of model entities: an id, named children and a printed form.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class RdBindableBase : IRdBindable, IPrintable {
  override var rdid: RdId = RdId(0)
  val bindableChildren = mutableListOf<Pair<String, Any?>>()
  var async: Boolean = false
  private val extensions = HashMap<String, Any>()

  /** The extension named [name], made by [create] the first time it is asked for; it must be a [clazz]. */
  fun <T : Any> getOrCreateExtension(name: String, clazz: kotlin.reflect.KClass<T>, create: () -> Any?): T = synchronized(extensions) {
    clazz.javaObjectType.cast(extensions.getOrPut(name) { create() ?: error("extension $name of $this is null") })
  }

  override fun print(printer: PrettyPrinter) {
    printer.print("${javaClass.simpleName} (${rdid.hash})")
  }

  override fun toString(): String = PrettyPrinter().also { print(it) }.toString()
}
