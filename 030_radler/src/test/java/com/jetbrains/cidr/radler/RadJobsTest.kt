package com.jetbrains.cidr.radler

import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.codeInspection.InspectionToolProvider
import com.jetbrains.cidr.radler.projectmodel.RadDefinesParser
import com.jetbrains.cidr.radler.util.withBackendThreadDumps
import kotlinx.coroutines.runBlocking
import kotlin.time.Duration.Companion.seconds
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
import com.intellij.clion.featuresTrainer.course.CLionExternalLessons
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.usages.ShowUsageViewSettings
import com.intellij.usages.UsageViewSettings
import com.intellij.usages.rules.UsageGroupingRuleProvider
import com.jetbrains.cidr.radler.testing.RadGoogleTestSupport
import com.jetbrains.cidr.execution.testing.google.GoogleTestLanguageSupport
import com.jetbrains.rd.ide.model.RdUsageGroupingRule
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rdclient.usages.FrontendUsageGroupingRule
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.RadStringRange
import com.jetbrains.rd.lang.toRdLanguageOrThrow
import com.jetbrains.rider.model.radFormatterModel
import stubs.host.psi.FileViewProviderImpl
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileLangBackendHandler
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridgeInterface
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys
import training.dsl.parseLessonSample
import java.nio.file.Files
import stubs.host.Host
import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.openapi.options.ShowSettingsUtil
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdConfigurable
import org.junit.Assert.assertFalse
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.radler.inspections.RadGlobalInspection
import com.jetbrains.cidr.radler.inspections.RadInspection
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RunInspectionsModel
import com.jetbrains.rider.model.runInspectionsModel

class RadJobsTest {
  /** The registered tool provider hands every inspection, each with its texts from the bundles. */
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

  /** Compiler macro dumps become sorted NAME=value lines, #undef drops a macro, and the features are read. */
  @Test
  fun definesAreParsedIntoMacrosAndFeatures() {
    val info = RadDefinesParser.extractMacroDefinitions(listOf(
      "#define __GNUC__ 12",
      "#define __SIZE_TYPE__ long unsigned int",
      "#define MAX(a, b) ((a) > (b) ? (a) : (b))",
      "#define __DBL_MAX__ ((double)1.79e+308L)",
      "#define _WIN32 1",
      "#undef _WIN32",
      "#define __has_include(x) 1",
    ))
    assertEquals(listOf("MAX(a, b)=((a) > (b) ? (a) : (b))", "__DBL_MAX__=((double)1.79e+308L)", "__GNUC__=12",
                      "__SIZE_TYPE__=long unsigned int"), info.predefinedMacros)
    assertTrue(info.features.hasGnuC)
    assertEquals(false, info.features.hasWinMacro)
    assertEquals(RadSizeTUnderlyingType.UNSIGNED_LONG, info.features.sizeTUnderlyingType)
  }

  /** A block that finishes with null ends the wait with its null, not with another round of thread dumps. */
  @Test(timeout = 10_000)
  fun aNullResultEndsTheWaitForBackendThreadDumps() {
    assertEquals(null, runBlocking { withBackendThreadDumps(1.seconds, "null result") { null } })
  }

  /** Host code style becomes backend settings once; existing backend customisations stop a second migration. */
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

  /** The application settings store keeps only application-wide keys, sorted, and drops explicit nulls. */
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

  /** The registered new-file handler builds a header guard from the file name alone. */
  @Test
  fun newHeaderGetsGuardFromItsFileName() {
    val project = Host.openProject(Files.createTempDirectory("radNewFile"))
    val handler = Host.records("com.intellij.cidr.lang.newFileLangBackendHandler").map { it.instance(null) }
      .filterIsInstance<OCNewFileLangBackendHandler>().single()
    assertEquals("MY_FILE_H", handler.getHeaderGuardStylePattern("src/dir/my-file.h", project))
  }

  /** The registered course gives the lessons with their own steps; the select lesson is left to others. */
  @Test
  fun lessonsRecordTheirSteps() {
    val course = Host.records("com.intellij.training.ift.learning.course").map { it.instance(null) }
      .filterIsInstance<CLionExternalLessons>().single()
    val sample = parseLessonSample("int <caret>value = 1;")
    val rename = course.createRenameLesson(sample).buildContent()
    assertEquals(sample, rename.preparedSample)
    assertEquals(listOf("RenameElement", "\$Undo", "RenameElement"), rename.tasks.flatMap { it.triggers }.take(3))
    assertEquals(null, course.createSelectLesson())
  }

  /** The C++ highlighter maps keywords, numbers and comments to their colours. */
  @Test
  fun cppTokensGetTheirColours() {
    Host.start()
    val highlighter = Host.records("com.intellij.lang.syntaxHighlighterFactory").filter { it.attr("language") == "C++" }
      .map { it.instance(null) }.filterIsInstance<SyntaxHighlighterFactory>().single().getSyntaxHighlighter(null, null)
    val lexer = highlighter.highlightingLexer
    val text = "int x = 42; // note"
    lexer.start(text)
    val colours = HashMap<String, Any?>()
    while (lexer.tokenType != null) {
      colours[text.substring(lexer.tokenStart, lexer.tokenEnd)] = highlighter.getTokenHighlights(lexer.tokenType).singleOrNull()
      lexer.advance()
    }
    assertEquals(OCHighlightingKeys.BUILTIN_TYPE_KEYWORD, colours["int"])
    assertEquals(OCHighlightingKeys.OC_NUMBER, colours["42"])
    assertEquals(OCHighlightingKeys.OC_SEMICOLON, colours[";"])
    assertEquals(OCHighlightingKeys.OC_LINE_COMMENT, colours["// note"])
    assertEquals(null, colours["x"])
  }

  /** The clangd bridge drops only errors of a missing include when the compilation command is guessed or absent. */
  @Test
  fun clangdBridgeDropsMissingIncludeErrorsWithoutRealCommand() {
    val project = Host.openProject(Files.createTempDirectory("radClangd"))
    val bridge = Host.records("com.intellij.cidr.lang.clangdBridge").map { it.instance(null) }
      .filterIsInstance<ClangdBridgeInterface>().single()
    val file = cppFile(project, "#include <x.h>")
    val notFound = ClangDiagnostic("pp_file_not_found", "'x.h' file not found", HighlightSeverity.ERROR, TextRange(0, 14))
    val warning = ClangDiagnostic("unused", "unused variable", HighlightSeverity.WARNING, TextRange(0, 1))
    val diags = listOf(notFound, warning)
    assertEquals(listOf(warning), bridge.filterDiagnostics(file, Trustworthiness(false, true), diags))
    assertEquals(listOf(warning), bridge.filterDiagnostics(file, Trustworthiness(true, false), diags))
    assertEquals(diags, bridge.filterDiagnostics(file, Trustworthiness(false, false), diags))
    assertEquals(listOf(warning), bridge.filterDiagnostics(file, Trustworthiness(true, false), listOf(warning)))
  }

  /** A C++ file outside the file system, with its one document (no C++ parser here, so the text is its own). */
  private fun cppFile(project: Project, text: String): CppFile {
    val document = DocumentImpl(text)
    return object : CppFile(object : FileViewProviderImpl(project, null, text, CppLanguage) { override fun getDocument() = document }) {
      override fun getText() = text
    }
  }

  /** The registered external formatter sends a file without a disk copy as text with its range and puts back the answer. */
  @Test
  fun formatterSendsTextAndAppliesTheAnswer() {
    val project = Host.openProject(Files.createTempDirectory("radFormat"))
    val requests = mutableListOf<RadStringRange>()
    IdeBackend.getInstance(project).solution.radFormatterModel.doFormatText.set(null, null) { requests += it; "int x = 1;" }
    val file = cppFile(project, "int  x=1;")
    assertEquals(TextRange(0, 4), ExternalFormatProcessor.formatRangeInFile(file, TextRange(0, 4), false, true))
    assertEquals(listOf(RadStringRange("int  x=1;", null, RdTextRange(0, 4), CppLanguage.toRdLanguageOrThrow())), requests)
    assertEquals("int x = 1;", file.viewProvider.document!!.text)
  }

  /** Usages are grouped by file, the backend's structure rules, section, usage type and scope; the popup keeps only the first. */
  @Test
  fun usagesAreGroupedByBackendRules() {
    val project = Host.openProject(Files.createTempDirectory("radUsages"))
    val provider = Host.records("com.intellij.usageGroupingRuleProvider").map { it.instance(null) }
      .filterIsInstance<UsageGroupingRuleProvider>().single()
    project.solution.findUsagesHost.groupingRules.addAll(listOf("Member", "OccurrenceType", "Type").map { RdUsageGroupingRule(it, it) })
    val settings = UsageViewSettings().apply { isGroupByModule = false; isGroupByScope = true }
    val rules = provider.getActiveRules(project, settings, null)
    assertEquals(listOf("RadFileRule", "FrontendUsageGroupingRule", "FrontendUsageGroupingRule", "RadSectionRule", "RadUsageTypeRule",
                        "RadUsageScopeGroupingRule"), rules.map { it.javaClass.simpleName })
    assertEquals(listOf("Member", "Type"), rules.filterIsInstance<FrontendUsageGroupingRule>().map { it.rule.id })
    assertEquals(3, provider.getActiveRules(project, ShowUsageViewSettings(), null).size)
  }

  /** Google Test suites and tests are looked up in the backend's test model once the solution is loaded. */
  @Test
  fun googleTestsAreLookedUpInTheBackendModel() {
    val project = Host.openProject(Files.createTempDirectory("radGTest"))
    val gtest = GoogleTestLanguageSupport.getInstance() as RadGoogleTestSupport
    fun test(suite: String?, name: String? = null) = RadTestElementModel(RadTestFramework.GTest, suite?.let { arrayOf(it) }, name, null)
    project.solution.radUnitTestsModel.findTests.set(null, null) { p ->
      when {
        p.findSuitesInTopLevel -> listOf(test("Math"), test("Strings"), test(null))
        p.test == null -> listOf(test("Math", "Adds"), test("Math", "Subtracts"))
        else -> listOf(test("Math", "Adds")).filter { it.test == p.test && p.suites!!.single() == "Math" }
      }
    }
    assertEquals(emptySet<String>(), gtest.collectAllSuiteNames(project, null))
    project.solution.isLoaded.set(true)
    assertEquals(setOf("Math"), gtest.collectAllSuiteNames(project) { it!!.startsWith("M") })
    assertEquals(setOf("Adds", "Subtracts"), gtest.collectTestsInSuite(project, "Math"))
    assertTrue(gtest.hasTestElement(project, "Math", "Adds"))
    assertEquals(false, gtest.hasTestElement(project, "Math", "Divides"))
    assertEquals(false, gtest.hasTestElement(project, null, null))
  }

  /** The engine's configurator drops the frontend core's suggestion severities, keeping the engine's own. */
  @Test
  fun onlyTheEngineSeveritiesStay() {
    val providers = SeveritiesProvider.EP_NAME.extensionList.map { it.javaClass.simpleName }
    assertTrue(providers.toString(), "RadSeveritiesProvider" in providers && "SuggestionSeveritiesProvider" !in providers)
  }

  /** The engine's pages open by their ids, also the one its provider makes. */
  @Test
  fun pagesOpenByTheirIds() {
    val project = Host.openProject(Files.createTempDirectory("radPages"))
    val out = System.out
    val buffer = java.io.ByteArrayOutputStream()
    System.setOut(java.io.PrintStream(buffer, true))
    try { listOf("RiderCppLiveTemplatesSettingsId", "CppCodeGenerationId").forEach { ShowSettingsUtil.getInstance().showSettingsDialog(project, it) } }
    finally { System.setOut(out) }
    assertEquals(2, Regex("settings page shown").findAll(buffer.toString()).count())
  }

  /** The clangd page hides the panels of the features that the engine's registered bridge keeps from clangd. */
  @Test
  fun clangdPageFollowsTheEngineBridge() {
    val project = Host.openProject(Files.createTempDirectory("radClangdPage"))
    val page = Host.extensions<Any>("com.intellij.projectConfigurable", project).filterIsInstance<ClangdConfigurable>().single()
    fun all(c: Component): List<Component> = listOf(c) + ((c as? Container)?.components?.flatMap { all(it) } ?: emptyList())
    val box = all(page.createComponent()!!).filterIsInstance<AbstractButton>().single { it.text == "Use clangd for code completion" }
    assertFalse(generateSequence<Component>(box) { it.parent }.all { it.isVisible })
  }

  /** An offline run asks the backend once: the global inspection keeps the compiler's issues, another inspection reuses the session. */
  @Test
  fun anOfflineRunStartsOneBackendSession() {
    val dir = Files.createTempDirectory("radInspect")
    val path = Files.writeString(dir.resolve("a.cpp"), "int main() { return (int)1.0 }\n")
    val project = Host.openProject(dir)
    var sessions = 0
    project.solution.runInspectionsModel.runInspections.set(null, null) { _ ->
      val left = ArrayDeque(listOf(FileIssues(path.toString(), listOf(Issue("expected ';'", IssueSeverity.Error, RdTextRange(0, 3), null),
                                                                      Issue("C-style cast", IssueSeverity.Warning, RdTextRange(20, 25), "CppCStyleCast")))))
      sessions++
      RunInspectionsModel.InspectionsSession().apply { next.set(null, null) { _ -> left.removeFirstOrNull() } }
    }
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val context = GlobalInspectionContext(project)
    val holder = ProblemsHolder(InspectionManager.getInstance(project), file)
    Host.records("com.intellij.globalInspection").map { it.instance(null) }.filterIsInstance<RadGlobalInspection>().single()
      .checkFile(file, holder.manager, holder, context, object : ProblemDescriptionsProcessor {})
    assertEquals(listOf("expected ';'"), holder.results.map { it.descriptionTemplate })
    assertEquals(2, RadInspection.doCheck(file, context, "CppCStyleCast").size)
    assertEquals(1, sessions)
  }
}
