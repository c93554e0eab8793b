/*
 * Collects the parts of one resolve configuration through chained calls that each return this same
 * builder, and invoking the builder then creates an ExternalResolveConfigurationImpl from the
 * fixed id, name and working directory plus whatever was collected. The built configuration holds
 * the builder's own list and sets, not copies.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalFileConfiguration
import com.jetbrains.cidr.external.system.model.ExternalLanguageConfiguration
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import java.io.File

class ExternalResolveConfigurationBuilder(
  @NonNls val id: String,
  @Nls val configName: String,
  val buildWorkingDir: File
) {

  /**
   * Keeps insertion order and allows duplicates, unlike the two sets below.
   */
  private val variants: MutableList<String> = ArrayList()
  private var toolchainName: String? = null
  /**
   * Drops a configuration equal to one already added and keeps first-added order.
   */
  private val languageConfigurations = LinkedHashSet<ExternalLanguageConfiguration>()
  private val fileConfigurations = LinkedHashSet<ExternalFileConfiguration>()

  // An empty variant list is passed on as null.
  operator fun invoke(): ExternalResolveConfiguration {
    return ExternalResolveConfigurationImpl(
      id,
      configName,
      if (variants.isEmpty()) null else variants,
      buildWorkingDir,
      toolchainName,
      languageConfigurations,
      fileConfigurations
    )
  }

  fun withVariants(@NonNls vararg variant: String): ExternalResolveConfigurationBuilder {
    // Appends rather than replaces: withVariants("a") then withVariants("b", "a") gives [a, b, a].
    variants.addAll(variant)
    return this
  }

  fun withToolchainName(@NonNls toolchainName: String?): ExternalResolveConfigurationBuilder {
    // A later call overwrites the earlier name, and passing null clears it.
    this.toolchainName = toolchainName
    return this
  }

  fun withLanguageConfiguration(languageConfiguration: ExternalLanguageConfiguration): ExternalResolveConfigurationBuilder {
    languageConfigurations.add(languageConfiguration)
    return this
  }

  fun withFileConfiguration(fileConfiguration: ExternalFileConfiguration): ExternalResolveConfigurationBuilder {
    fileConfigurations.add(fileConfiguration)
    return this
  }
}
