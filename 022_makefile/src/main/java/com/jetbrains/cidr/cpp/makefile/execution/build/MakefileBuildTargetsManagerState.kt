package com.jetbrains.cidr.cpp.makefile.execution.build

import com.intellij.util.xmlb.annotations.XCollection

/**
 * Serialized form of the user targets only; auto targets are rebuilt from import data and never
 * saved.
 */
class MakefileBuildTargetsManagerState {
  @XCollection(propertyElementName = "user-build-targets", elementName = "build-target", style = XCollection.Style.v2)
  var userTargets: MutableList<BuildTarget> = ArrayList()

  companion object {
    // Converts each Makefile target to its stored BuildTarget form, keeping list order.
    fun fromMake(userTargets: List<MakefileBuildTarget>): MakefileBuildTargetsManagerState {
      return MakefileBuildTargetsManagerState().also {
        it.userTargets.addAll(userTargets.map { BuildTarget.fromMake(it) })
      }
    }
  }
}
