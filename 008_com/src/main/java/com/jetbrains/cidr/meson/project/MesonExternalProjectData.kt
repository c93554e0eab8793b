/*
 * Holds a Meson project's profile name, targets and Meson version for storage under DATA_KEY; the
 * version is kept as text and parsed back when the object is built.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.util.Version

data class MesonExternalProjectData(
  val profileName: String,
  val targets: List<Target> = emptyList(),
  private val myMesonVersion: String) {

  constructor(profileName: String, targets: List<Target>, mesonVersion: Version) : this(profileName, targets, mesonVersion.toString())

  /**
   * Parsed once from the stored text and excluded from Java serialization, so only the text form
   * travels; the type allows null for text that does not parse.
   */
  @Transient
  val mesonVersion: Version? = Version.parseVersion(myMesonVersion)

  data class Target(val name: String,
                    val type: Type,
                    val outputFile: String?,
                    val resolveConfigurationId: String) {
    enum class Type {
      Executable,
      Library,
      Custom,
      Other,
    }
  }

  companion object {
    /**
     * The weight is one above the project node's, so this data is processed after the project
     * itself.
     */
    val DATA_KEY: Key<MesonExternalProjectData> = Key.create(MesonExternalProjectData::class.java,
                                                             ProjectKeys.PROJECT.getProcessingWeight() + 1)
  }
}
