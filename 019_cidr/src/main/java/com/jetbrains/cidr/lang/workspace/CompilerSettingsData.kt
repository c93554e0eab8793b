/*
 * Holds one set of compiler settings as nullable fields, where null means the value is not set.
 * copyMergedWith layers two sets field by field, with the receiver winning. The three calculated
 * fields hold derived values: clearCalculated resets them, and merging or making a mutable copy
 * drops them. unmodifiableCopy interns values through an OCWorkspaceInterner and copies include
 * pointers for FOR_INCLUDES, while mutableCopy only copies those pointers. dump and normalize
 * serve inspection and comparison.
 */
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.util.Comparing
import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches.Format.RAW
import com.jetbrains.cidr.lang.workspace.OCWorkspaceFilePointers.Purpose.FOR_INCLUDES
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSettingsKey
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchRoots
import com.jetbrains.cidr.lang.workspace.moduleRoots.ModuleSearchPath
import java.util.TreeMap

@Suppress("DEPRECATION")
class CompilerSettingsData internal constructor(
  var compiler: CompilerData?,
  var switches: CidrCompilerSwitches?,
  var defines: List<String>?,
  var features: Map<OCCompilerFeatures.Type<*>, *>?,
  var headerSearchPaths: List<HeadersSearchPath>?,
  var moduleSearchPaths: List<ModuleSearchPath>?,
  var implicitIncludes: List<VirtualFilePointer>?,
  var mappedIncludes: Map<String, VirtualFilePointer>?,
  var calculatedHeadersSearchRoots: HeadersSearchRoots?,
  var calculatedCompilerKey: CompilerSettingsKey?,
  var calculatedIndexingCluster: CompilerSettingsKey?,
) {
  /**
   * Starts with every field null, so hasCustomSettings returns false until a setting is assigned.
   */
  constructor() : this(null, null, null, null, null, null, null, null, null, null, null)

  /**
   * Resets the input fields listed here, then calls clearCalculated so derived values do not
   * outlive the inputs they came from.
   */
  fun clear() {
    compiler = null
    switches = null
    defines = null
    features = null
    headerSearchPaths = null
    implicitIncludes = null
    mappedIncludes = null
    clearCalculated()
  }

  fun clearCalculated() {
    calculatedHeadersSearchRoots = null
    calculatedCompilerKey = null
    calculatedIndexingCluster = null
  }

  /**
   * Returns true as soon as one of the listed input fields is non-null; the calculated fields are
   * not consulted.
   */
  fun hasCustomSettings(): Boolean
  {
    return compiler != null ||
           switches != null ||
           defines != null ||
           features != null ||
           headerSearchPaths != null ||
           implicitIncludes != null ||
           mappedIncludes != null
  }

  /**
   * Each field takes the receiver's value if non-null, else other's. For example, a null defines
   * here and ["A=1"] in other gives ["A=1"]. A null other yields a copy of the receiver's inputs.
   * Calculated fields start null because the merged inputs may need different derived values.
   */
  fun copyMergedWith(other: CompilerSettingsData?): CompilerSettingsData =
    CompilerSettingsData(
      compiler ?: other?.compiler,
      switches ?: other?.switches,
      defines ?: other?.defines,
      features ?: other?.features,
      headerSearchPaths ?: other?.headerSearchPaths,
      moduleSearchPaths ?: other?.moduleSearchPaths,
      implicitIncludes ?: other?.implicitIncludes,
      mappedIncludes ?: other?.mappedIncludes,
      null,
      null,
      null)

  /**
   * Each non-null value is passed to the interner with a builder that makes an unmodifiable copy
   * whose elements are interned first. Include pointers are recreated through filePointers for
   * FOR_INCLUDES. Unlike the other copies, this one keeps the calculated values, interned.
   */
  fun unmodifiableCopy(interner: OCWorkspaceInterner, filePointers: OCWorkspaceFilePointers): CompilerSettingsData =
    CompilerSettingsData(
      compiler?.let { interner.intern(it) { CompilerData(it.kind, interner.internNullable(it.executable), interner.internNullable(it.workingDir)) } },
      switches?.let { interner.intern(it) { CidrCompilerSwitches(interner.intern(it.getList(RAW)) { it.map { interner.intern(it) } }) } },
      defines?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyList(it.map { interner.intern(it) }) } },
      features?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyMap(HashMap(it)) } },
      headerSearchPaths?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyList(it.map { interner.intern(it) }) } },
      moduleSearchPaths?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyList(it.map { interner.intern(it) }) } },
      implicitIncludes?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyList(it.map{ filePointers.copyFor(it, FOR_INCLUDES) }) } },
      mappedIncludes?.let { interner.intern(it) { ContainerUtil.unmodifiableOrEmptyMap(it.mapValues{ filePointers.copyFor(it.value, FOR_INCLUDES) }) } },
      calculatedHeadersSearchRoots?.let { interner.intern(it) },
      interner.internNullable(calculatedCompilerKey),
      interner.internNullable(calculatedIndexingCluster))

  /**
   * Lists, maps and compiler data are shared with the receiver, not copied. Only the include
   * pointers are recreated. Calculated fields are dropped.
   */
  fun mutableCopy(filePointers: OCWorkspaceFilePointers): CompilerSettingsData =
    CompilerSettingsData(
      compiler,
      switches,
      defines,
      features,
      headerSearchPaths,
      moduleSearchPaths,
      implicitIncludes?.map { filePointers.copyFor(it, FOR_INCLUDES) },
      mappedIncludes?.mapValues { filePointers.copyFor(it.value, FOR_INCLUDES) },
      null,
      null,
      null)

  // Only a changed compiler key counts as a difference
  fun diffWith(other: CompilerSettingsData): Int =
    when {
      // Keys that are equal, including both null, give 0.
      calculatedCompilerKey != other.calculatedCompilerKey -> 4
      else -> 0
    }

  /**
   * Compiler, switches and defines are always written, showing "null" when unset. The later
   * sections appear only when their field is non-null.
   */
  fun dump(out: Appendable) {
    out.append("  compiler: $compiler\n")
    out.append("  switches: $switches\n")
    out.append("  defines: $defines\n")
    // Sorts features by the string form of each key so the output order does not depend on the
    // source map. The cast is needed because the value type is a wildcard.
    features?.also { features ->
      TreeMap<Any, Any>({ o1, o2 -> Comparing.compare(o1.toString(), o2.toString()) }).also { map ->
        @Suppress("UNCHECKED_CAST")
        map.putAll(features as Map<Any, Any>)
        map.entries.joinTo(out.append("  features:\n"), separator = "\n    ", postfix = "\n", transform = { "${it.key}=${it.value}" })
      }
    }
    headerSearchPaths?.joinTo(out.append("  headerSearchPaths:\n"), separator = "\n    ", postfix="\n")
    implicitIncludes?.joinTo(out.append("  implicitIncludes:\n"), separator = "\n    ", postfix = "\n", transform = { it.url })
    mappedIncludes?.also {
      // The TreeMap orders mapped includes by their string key before printing each pointer's URL.
      TreeMap(it).entries.joinTo(out.append("  mappedIncludes:\n"), separator = "\n    ", postfix = "\n", transform = { "${it.key} -> ${it.value.url}"})
    }
    // Unlike the other lines, this one ends without a newline.
    out.append("  compilerKey: ${calculatedCompilerKey?.toString()}")
  }

  /**
   * Rebuilds the collections as plain ArrayList and HashMap copies holding the same elements, and
   * keeps the calculated fields unchanged.
   */
  fun normalize(): CompilerSettingsData =
    CompilerSettingsData(
      compiler,
      switches,
      defines?.let { ArrayList(it) },
      features?.let { HashMap(it) },
      headerSearchPaths?.let { ArrayList(it) },
      moduleSearchPaths?.let { ArrayList(it) },
      implicitIncludes?.let { ArrayList(it) },
      mappedIncludes?.mapValues { it.value },
      calculatedHeadersSearchRoots,
      calculatedCompilerKey,
      calculatedIndexingCluster)

}
