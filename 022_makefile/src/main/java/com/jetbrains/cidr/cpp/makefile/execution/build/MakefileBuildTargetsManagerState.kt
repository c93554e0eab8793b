/*
 * Serializable form of the user targets, written by MakefileBuildTargetsManager.getState and read
 * back in loadState. fromMake copies each target's name, project name, make targets and toolchain
 * per configuration into plain mutable beans. asMake rebuilds the target and fills gaps from the
 * project. The XCollection annotations fix the XML element names for each list.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build

import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.annotations.XCollection

class MakefileBuildTargetsManagerState {
  @XCollection(propertyElementName = "user-build-targets", elementName = "build-target", style = XCollection.Style.v2)
  var userTargets: MutableList<BuildTarget> = ArrayList()

  /**
   * The stored form of one user target: its name and, per configuration, the make targets and toolchain.
   */
  class BuildTarget {
    var name: String = ""
    var projectName: String = ""
    @XCollection(propertyElementName = "configurations", elementName = "configuration", style = XCollection.Style.v2)
    var configurations: MutableList<BuildConfiguration> = ArrayList()

    fun asMake(project: Project): MakefileBuildTarget? {
      // A target stored with an empty name is discarded, so loadState drops it.
      if (name.isEmpty()) return null
      // An empty project name falls back to the current project's name.
      return MakefileBuildTarget(name, projectName.ifEmpty { project.name },
                                 configurations.map { MakefileBuildConfiguration(it.makeTargets.toList(), it.toolchainName) })
    }

    companion object {
      fun fromMake(target: MakefileBuildTarget): BuildTarget = BuildTarget().also {
        it.name = target.name
        it.projectName = target.projectName
        it.configurations = target.buildConfigurations.mapTo(ArrayList()) { configuration ->
          BuildConfiguration().apply {
            // Copied into a new mutable list so the bean holds its own list, not the target's.
            makeTargets = configuration.getMakeTargets().toMutableList()
            toolchainName = configuration.getToolchainName()
          }
        }
      }
    }
  }

  class BuildConfiguration {
    @XCollection(propertyElementName = "make-targets", elementName = "target", style = XCollection.Style.v2)
    var makeTargets: MutableList<String> = ArrayList()
    /**
     * Nullable; stored as is and passed back unchanged by asMake.
     */
    var toolchainName: String? = null
  }

  companion object {
    fun fromMake(userTargets: List<MakefileBuildTarget>): MakefileBuildTargetsManagerState {
      return MakefileBuildTargetsManagerState().also {
        it.userTargets.addAll(userTargets.map { BuildTarget.fromMake(it) })
      }
    }
  }
}
