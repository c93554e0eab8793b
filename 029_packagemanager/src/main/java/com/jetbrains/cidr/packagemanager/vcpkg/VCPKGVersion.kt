/*
 * Models four version forms: semver, dotted number, year-month-day with extra dot parts, and free
 * text. Each variant rebuilds its text in toString, which the interface requires every variant to
 * override.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

sealed interface VCPKGVersion {
  /**
   * The pre-release and build ids print after "-" and "+" only when they are present, e.g.
   * 1.2.3-rc.1+b5.
   */
  class VCPKGSemverVersion(val major: Int, val minor: Int, val patch: Int, private val preReleaseId: PreBuildReleaseId?, private val buildId: PreBuildReleaseId?)
    : VCPKGVersion {

    /**
     * Keeps the identifier parts as strings and joins them with dots.
     */
    class PreBuildReleaseId(val list: List<String>) {
      override fun toString(): String {
        return list.joinToString(".")
      }
    }

    override fun toString(): String {
      val pre = preReleaseId?.let { "-" + it.toString() } ?: ""
      val build = buildId?.let { "+" + it.toString() } ?: ""
      return "$major.$minor.$patch" + pre + build
    }
  }

  /**
   * The parts stay strings, so leading zeros such as 1.02 survive printing.
   */
  class VCPKGNumberVersion(val version: List<String>) : VCPKGVersion {
    override fun toString(): String {
      return version.joinToString(".")
    }
  }

  class VCPKGDateVersion(val year: Int, private val month: Int, val day:Int, private val dotVersion: List<Int>) : VCPKGVersion {
    /**
     * Left-pads with zeros to count digits and keeps longer numbers whole, e.g. 7 with count 2
     * gives 07.
     */
    private fun fillTo(number: Int, count: Int): String {
      val s = number.toString()
      if (s.length >= count) return s
      else return "0".repeat(count - s.length) + s
    }

    /**
     * Pads the year to 4 digits and the month and day to 2 digits, then appends each extra part
     * after a dot, so parts [1, 2] add .1.2.
     */
    override fun toString(): String {
      return "${fillTo(year, 4)}-${fillTo(month, 2)}-${fillTo(day, 2)}" + dotVersion.joinToString("") { ".$it" }
    }

  }

  /**
   * Fallback variant that prints its text verbatim.
   */
  class VCPKGStringVersion(val s:String) : VCPKGVersion {
    override fun toString(): String {
      return s
    }
  }

  override fun toString(): String

}
