/*
 * Build target that groups build-all configurations under the bundled build-all name, with a
 * second constructor that wraps a single configuration in a list.
 */
package com.jetbrains.cidr.meson.execution.build

import com.jetbrains.cidr.meson.bundle.MesonBundle

class MesonBuildAllTarget: MesonBuildTarget {
  constructor(projectName: String, configurations: List<MesonBuildAllConfiguration>) : super(projectName, MesonBundle.message("build.all.target.name"), configurations)
  constructor(projectName: String, configuration: MesonBuildAllConfiguration) : this(projectName, listOf(configuration))
  /**
   * Always false, whatever configurations the target holds.
   */
  override fun isExecutable(): Boolean = false
}
