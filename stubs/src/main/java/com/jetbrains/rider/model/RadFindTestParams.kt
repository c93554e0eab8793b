// Stand-in for the language backend's rd model: a query for tests (by framework, file, suites, test name).
package com.jetbrains.rider.model

class RadFindTestParams(
  val testFramework: RadTestFramework? = null,
  val file: Int? = null,
  val suites: Array<out String?>? = null,
  val test: String? = null,
  val requireOneTestContainer: Boolean = false,
  val needBodyLocation: Boolean = false,
  val findSuitesInTopLevel: Boolean = false,
  val findTestsInDirectChildSuites: Boolean = false,
  val includeAllTests: Boolean = false,
) {
  /** The same query as callers that name the framework `framework` and the suites `path_suites` write it. */
  constructor(
    framework: RadTestFramework?,
    path_suites: Array<out String?>? = null,
    test: String? = null,
    requireOneTestContainer: Boolean = false,
    needBodyLocation: Boolean = false,
  ) : this(framework, null, path_suites, test, requireOneTestContainer, needBodyLocation)
}
