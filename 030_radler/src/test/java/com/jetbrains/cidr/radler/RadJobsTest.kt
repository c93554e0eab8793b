package com.jetbrains.cidr.radler

import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.codeInspection.InspectionToolProvider
import com.jetbrains.cidr.radler.projectmodel.RadDefinesParser
import com.jetbrains.rider.model.RadSizeTUnderlyingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class RadJobsTest {
  /** J3: the registered tool provider hands every inspection, each with its texts from the bundles. */
  @Test
  fun inspectionsAreRegisteredWithTheirTexts() {
    val provider = Host.records("com.intellij.inspectionToolProvider").map { it.instance(null) }
      .filterIsInstance<InspectionToolProvider>().single()
    val tools = provider.inspectionClasses.map { it.getDeclaredConstructor().newInstance() as InspectionProfileEntry }
    assertTrue(tools.size > 200)
    val boostFormat = tools.single { it.shortName == "CppBoostFormatTooManyArgs" }
    assertEquals("Too many arguments in a call to boost format", boostFormat.displayName)
    assertEquals("Potential code quality issues", boostFormat.groupDisplayName)
  }

  /** J2: compiler macro dumps become sorted NAME=value lines, #undef drops a macro, and the features are read. */
  @Test
  fun definesAreParsedIntoMacrosAndFeatures() {
    val info = RadDefinesParser.extractMacroDefinitions(listOf(
      "#define __GNUC__ 12",
      "#define __SIZE_TYPE__ long unsigned int",
      "#define MAX(a, b) ((a) > (b) ? (a) : (b))",
      "#define _WIN32 1",
      "#undef _WIN32",
      "#define __has_include(x) 1",
    ))
    assertEquals(listOf("MAX(a, b)=((a) > (b) ? (a) : (b))", "__GNUC__=12", "__SIZE_TYPE__=long unsigned int"), info.predefinedMacros)
    assertTrue(info.features.hasGnuC)
    assertEquals(false, info.features.hasWinMacro)
    assertEquals(RadSizeTUnderlyingType.UNSIGNED_LONG, info.features.sizeTUnderlyingType)
  }
}
