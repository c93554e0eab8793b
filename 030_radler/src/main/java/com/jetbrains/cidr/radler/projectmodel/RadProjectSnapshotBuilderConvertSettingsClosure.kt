/*
 * Holds a snapshot builder and exposes its extractDependenciesPaths as a one-argument function
 * over header search paths.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath

internal class RadProjectSnapshotBuilderConvertSettingsClosure(private val builder: RadProjectSnapshotBuilder)
  : (List<HeadersSearchPath>) -> RadProjectSnapshotBuilder.DependenciesPaths {
  override fun invoke(it: List<HeadersSearchPath>): RadProjectSnapshotBuilder.DependenciesPaths {
    return builder.extractDependenciesPaths(it)
  }
}
