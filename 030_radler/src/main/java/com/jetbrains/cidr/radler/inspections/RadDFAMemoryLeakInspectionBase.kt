/*
 * Keeps two semicolon-joined strings of allocating and deallocating function names in step with
 * list copies that the options pane edits by field name. readSettings splits the strings into the
 * lists and pushes them to DfaMemoryLeakSettings. writeSettings joins the lists back into the
 * strings before super.writeSettings runs, so stored values carry the pane's edits.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.options.OptPane.horizontalStack
import com.intellij.codeInspection.options.OptPane.pane
import com.intellij.codeInspection.options.OptPane.stringList
import com.jetbrains.cidr.lang.OCInspectionsBundle
import com.jetbrains.cidr.lang.settings.DEFAULT_ALLOCATING_FUNCTIONS
import com.jetbrains.cidr.lang.settings.DEFAULT_DEALLOCATING_FUNCTIONS
import com.jetbrains.cidr.lang.settings.DfaMemoryLeakSettings

import org.jdom.Element

abstract class RadDFAMemoryLeakInspectionBase : RadInspection() {
  @Suppress("MemberVisibilityCanBePrivate")
  var allocatingFunctions: String = DEFAULT_ALLOCATING_FUNCTIONS.joinToString(";")
  @Suppress("MemberVisibilityCanBePrivate")
  var deallocatingFunctions: String = DEFAULT_DEALLOCATING_FUNCTIONS.joinToString(";")

  /**
   * Splitting on ';' turns "a;b" into ["a", "b"], and an empty string into one empty entry [""].
   */
  private var myAllocatingFunctions: List<String> = allocatingFunctions.split(';')
  private var myDeallocatingFunctions: List<String> = deallocatingFunctions.split(';')

  override fun getOptionsPane() = pane(
    horizontalStack(
      stringList("myAllocatingFunctions", OCInspectionsBundle.message("inspections.memory.leak.allocating.functions")),
      stringList("myDeallocatingFunctions", OCInspectionsBundle.message("inspections.memory.leak.deallocating.functions"))))

  override fun readSettings(node: Element) {
    super.readSettings(node)
    myAllocatingFunctions = allocatingFunctions.split(';')
    myDeallocatingFunctions = deallocatingFunctions.split(';')
    DfaMemoryLeakSettings.setAllocatingFunctions(myAllocatingFunctions)
    DfaMemoryLeakSettings.setDeallocatingFunctions(myDeallocatingFunctions)
  }

  override fun writeSettings(node: Element) {
    // This must happen before super.writeSettings, or the string fields would still hold their old
    // values.
    allocatingFunctions = myAllocatingFunctions.joinToString(";")
    deallocatingFunctions = myDeallocatingFunctions.joinToString(";")
    super.writeSettings(node)
  }
}
