package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.components.StateSplitterEx
import com.intellij.openapi.util.Pair
import org.jdom.Element

/** Stores each debug target in a file of its own, named after the target. */
class DebugTargetsStateSplitter : StateSplitterEx() {
  override fun splitState(state: Element): List<Pair<Element, String>> {
    val used = HashSet<String>()
    return state.children.filterIsInstance<Element>().map { child ->
      val base = (child.getAttributeValue("name") ?: child.name).replace(Regex("[^A-Za-z0-9._-]"), "_")
      var fileName = base
      var i = 1
      while (!used.add(fileName)) fileName = "${base}_${i++}"
      Pair.create(child.clone() as Element, "$fileName.xml")
    }
  }
}
