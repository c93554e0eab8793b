package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** A node that keeps its children in a list. */
abstract class SvdNodeBase<T : SvdNode<*>>(override val name: String, override val description: String) : SvdNode<T> {
  protected val myChildren: MutableList<T> = ArrayList()

  override val children: List<T> get() = myChildren

  fun addChild(child: T) {
    myChildren += child
  }

  override fun toString(): String = name
}
