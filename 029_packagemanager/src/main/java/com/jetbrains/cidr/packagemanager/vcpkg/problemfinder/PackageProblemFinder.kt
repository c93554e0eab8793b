/*
 * Reads a JSON object of package hints and uses them to say which packages could fix a reported
 * build problem. The companion parser builds hint records sorted by package name; each record
 * holds CMake lines, C/C++ include paths and CMake module names. An instance keeps that list, and
 * resolve sends each sealed problem kind to its own matcher. Problems compare equal by kind and
 * name only.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.internal.statistic.eventLog.events.EventId
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import java.io.InputStream

class PackageProblemFinder(val packages: List<PackageManagerTriggerHint>) {
  companion object {
    const val PACKAGE_NAME_KEY = "packageName"
    const val CMAKE_KEY = "cmakeLines"
    const val C_INCLUDE_KEY = "cppIncludes"
    private const val CMAKE_PACKAGES_MODULES_KEY = "moduleCMakePackages"

    /**
     * Field keys of the root object are ignored; each value must be an object with packageName, or
     * the cast or the !! throws. A missing array key yields an empty list.
     */
    fun createTriggerHintList(inputString: InputStream): List<PackageManagerTriggerHint> {
      val root = ObjectMapper().readTree(inputString) as ObjectNode
      return root.map {
        it as ObjectNode
        val packageName = it[PACKAGE_NAME_KEY]!!.asText()
        val cmakeStrings = it[CMAKE_KEY].getAsStringArray()
        val cppincludes = it[C_INCLUDE_KEY].getAsStringArray()
        val packagesModules = it[CMAKE_PACKAGES_MODULES_KEY].getAsStringArray()
        return@map PackageManagerTriggerHint(packageName, cmakeStrings, cppincludes, packagesModules)
      }.sortedBy { it.packageName }
    }

    /**
     * A null node (absent key) gives an empty list; otherwise the node's children are read as
     * text.
     */
    private fun JsonNode?.getAsStringArray(): List<String> {
      this ?: return emptyList()
      return this.toList().map { it.asText() }
    }
  }

  class PackageManagerTriggerHint(
    val packageName: String,
    var cmakeLines: List<String>,
    var cppIncludes: List<String>,
    var cMakePackagesModules: List<String>
  )

  /**
   * Returns null rather than an empty list when no hint matches, so callers only test for null.
   */
  fun resolve(typeOfPackageProblem: TypeOfPackageProblem): List<String>? {
    return when (typeOfPackageProblem) {
      is TypeOfPackageProblem.CMakePackageFindFailed -> {
        tryToFindPackage(typeOfPackageProblem.name).takeIf { it.isNotEmpty() }
      }
      is TypeOfPackageProblem.CPPFileNotFind -> {
        tryToFindInclude(typeOfPackageProblem.name).takeIf { it.isNotEmpty() }
      }
      is TypeOfPackageProblem.CMakeModuleFindFailed -> {
        tryToFindMissingModule(typeOfPackageProblem.name).takeIf { it.isNotEmpty() }
      }
    }
  }

  /**
   * Whole-string match ignoring case: "fmt" matches a line "FMT" but not "fmt CONFIG".
   */
  private fun tryToFindPackage(pkgName: String): List<String> =
    packages.filter { it.cmakeLines.any { it.lowercase() == pkgName.lowercase() } }.map { it.packageName }

  /**
   * Case-sensitive substring match: "json.h" matches "nlohmann/json.hpp", so one include can name
   * several packages.
   */
  private fun tryToFindInclude(include: String): List<String> =
    packages.filter { it.cppIncludes.any { it.contains(include) } }.map { it.packageName }

  /**
   * Whole-string match ignoring case, like tryToFindPackage.
   */
  private fun tryToFindMissingModule(module: String): List<String> =
    packages.filter { it.cMakePackagesModules.any { it.equals(module, true) } }.map { it.packageName }

  /**
   * The event ids and profile are set after construction and take no part in equality.
   */
  sealed class TypeOfPackageProblem(val name: String) {
    abstract val description: String
    var onOfferResolve: EventId? = null
    var onResolveEvent: EventId? = null
    var profile: CMakeProfileInfo? = null

    class CMakePackageFindFailed(name: String): TypeOfPackageProblem(name) {
      override val description: String
        get() = PackageManagerBundle.message("toolwindow.problem.cmake.description", name)
    }
    class CPPFileNotFind(name: String): TypeOfPackageProblem(name) {
      override val description: String
        get() = PackageManagerBundle.message("toolwindow.problem.cpp.description", name)
    }
    class CMakeModuleFindFailed(name: String): TypeOfPackageProblem(name) {
      override val description: String
        get() = PackageManagerBundle.message("toolwindow.problem.cmake.module.description", name)
    }

    override fun toString(): String {
      // The profile part is left out when profile is null.
      return "TypeOfPackageProblem(name='$name'${profile?.let { ", profileName='${it.profile.name}'" } ?: ""})"
    }

    /**
     * CMakePackageFindFailed("fmt") equals another CMakePackageFindFailed("fmt") with a different
     * profile, but not CPPFileNotFind("fmt"). hashCode uses name alone to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      other as TypeOfPackageProblem
      return name == other.name
    }

    override fun hashCode(): Int {
      return name.hashCode()
    }


  }

  data class InlineSolveOfProblem(val text: String, val tooltip: String, val action: () -> Unit)

}
