package com.jetbrains.cidr.radler

import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.codeInspection.InspectionToolProvider
import com.jetbrains.cidr.radler.projectmodel.RadDefinesParser
import com.jetbrains.rider.model.RadSizeTUnderlyingType
import com.intellij.application.options.CodeStyle
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.cidr.radler.settings.migration.RadMigrateCodeStyleAction
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorApplicationSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.key
import org.jdom.Element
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

  /** J9: host code style becomes backend settings once; existing backend customisations stop a second migration. */
  @Test
  fun codeStyleIsMigratedOnlyWithoutBackendCustomisations() {
    Host.start()
    val settings = CodeStyle.getDefaultSettings()
    val cidr = settings.getCustomSettings(CidrCodeStyleSettings::class.java)
    val backend = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)
    val namespaceKey = key("CodeStyle/CodeFormatting/CppFormatting/NAMESPACE_INDENTATION")
    backend.data.clear()
    cidr.INDENT_NAMESPACE_MEMBERS = 4
    cidr.KEEP_NESTED_NAMESPACES_IN_ONE_LINE = false
    RadMigrateCodeStyleAction.performMigration(null)
    assertEquals(PredefinedValue.Text("All"), backend.data[namespaceKey])

    cidr.INDENT_NAMESPACE_MEMBERS = 0
    RadMigrateCodeStyleAction.performMigration(null)
    assertEquals(PredefinedValue.Text("All"), backend.data[namespaceKey])
  }

  /** J10: the application settings store keeps only application-wide keys, sorted, and drops explicit nulls. */
  @Test
  fun applicationSettingsKeepOnlyApplicationWideKeys() {
    Host.start()
    val store = RadBackendCodeEditorApplicationSettings.getInstance()
    val state = Element("state")
    for ((rawKey, type) in listOf("/Default/Environment/InlayHints/Z" to "bool", "/Default/CodeStyle/X" to "bool",
                                  "/Default/Environment/InlayHints/A" to "bool", "/Default/Environment/InlayHints/N" to "null")) {
      state.addContent(Element("option").setAttribute("key", rawKey).setAttribute("type", type).setAttribute("value", "true"))
    }
    store.loadState(state)
    val written = store.state.getChildren("option").map { (it as Element).getAttributeValue("key") }
    assertEquals(listOf("/Default/Environment/InlayHints/A", "/Default/Environment/InlayHints/Z"), written)
  }
}
