package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import java.io.InputStream

/** The root of the peripheral view: the loaded SVD files, and which of their nodes are shown. */
class SvdRoot : SvdNodeBase<SvdFile>("SVD", "") {
  private val inactive = HashSet<SvdNode<*>>()

  /** Parses [stream] (an SVD file named [shortName] at [location]) and adds it; its nodes are shown. */
  suspend fun addFile(stream: InputStream, shortName: String, location: String): SvdFile {
    val nodes = stream.use { SvdParser.parseFile(shortName, it, location) }
    val file = SvdFile(shortName, location, nodes)
    addChild(file)
    return file
  }

  fun unloadFile(file: SvdFile) {
    myChildren.remove(file)
    forget(file)
  }

  private fun forget(node: SvdNode<*>) {
    inactive.remove(node)
    node.children.forEach { if (it is SvdNode<*>) forget(it) }
  }

  fun isActive(node: SvdNode<*>): Boolean = node !in inactive

  /** Shows exactly [nodes] (below the files): every other node is hidden. */
  fun setActive(nodes: Set<SvdNode<*>>) {
    inactive.clear()
    fun walk(node: SvdNode<*>) {
      for (child in node.children) {
        if (child !is SvdNode<*>) continue
        if (child !is SvdFile && child !in nodes) inactive.add(child)
        if (child !is SvdRegister) walk(child)
      }
    }
    walk(this)
  }

  /** The registers of the shown peripherals. */
  val activeRegisters: List<SvdRegister>
    get() = children.flatMap { file -> file.children }.filter(::isActive).flatMap { node ->
      when (node) {
        is SvdPeripheral -> node.registers
        is SvdParser.Group -> node.children.filter(::isActive).flatMap { it.registers }
        else -> emptyList()
      }
    }.filter(::isActive)
}
