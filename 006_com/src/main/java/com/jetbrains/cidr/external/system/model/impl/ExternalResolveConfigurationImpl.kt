/*
 * Holds one resolve configuration, usually built by ExternalResolveConfigurationBuilder. Equality
 * and hashing ignore every field but id, so two instances with the same id but different variants
 * or file sets count as equal and collapse into one entry of a hash set.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalFileConfiguration
import com.jetbrains.cidr.external.system.model.ExternalLanguageConfiguration
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import java.io.File

data class ExternalResolveConfigurationImpl(
  @NonNls override val id: String ,
  @Nls override val configName: String,
  @NonNls override val variant: List<String>?,
  override val buildWorkingDir: File,
  @NonNls override val toolchainName: String?,
  override val languageConfigurations: Set<ExternalLanguageConfiguration>,
  override val fileConfigurations: Set<ExternalFileConfiguration>
) : ExternalResolveConfiguration {
  // Configurations are identified by id only.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ExternalResolveConfigurationImpl

    if (id != other.id) return false

    return true
  }

  /**
   * Hashing only id stays consistent with equals, so equal objects always share a hash code.
   */
  override fun hashCode(): Int {
    return id.hashCode()
  }
}
