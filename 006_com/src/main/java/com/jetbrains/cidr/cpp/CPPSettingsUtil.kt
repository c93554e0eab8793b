package com.jetbrains.cidr.cpp

import com.intellij.openapi.options.ConfigurationException

/** Naming helpers for settings lists such as the toolchains. */
object CPPSettingsUtil {
  /** [name] when no name of [existing] takes it, else the first free "name (2)", "name (3)", .... */
  @JvmStatic
  fun suggestNextName(name: String, existing: Collection<String>): String {
    if (name !in existing) return name
    val base = name.replace(Regex(" \\(\\d+\\)$"), "")
    var i = 2
    while ("$base ($i)" in existing) i++
    return "$base ($i)"
  }

  /** The names in order, each repeated one renamed with [suggestNextName] so that all differ. */
  @JvmStatic
  fun deduplicateNames(names: List<String>): List<String> {
    val taken = LinkedHashSet<String>()
    return names.map { name -> suggestNextName(name, taken).also { taken += it } }
  }

  /** Throws when two toolchains share a name. */
  @JvmStatic
  @Throws(ConfigurationException::class)
  fun checkDuplicatingToolchainNames(names: List<String>) {
    val seen = HashSet<String>()
    for (name in names) {
      if (!seen.add(name)) throw ConfigurationException(ToolchainsBundle.message("cpp.toolchains.duplicate.name", name))
    }
  }
}
