/*
 * Builds a plain-text report of every test the backend knows for the open project and shows it in
 * a read-only editor tab. The action is enabled only when the event carries a project.
 * actionPerformed asks getTestInfoTxt for the report, which fetches all tests in one blocking
 * call, groups them by framework and then by file, and formats each test line through presentTest.
 * A framework section is kept only if at least one of its tests sits in a file that resolves and
 * is not a header.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.cidr.CidrExecutionBundle
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

class RadShowTestListAction : DumbAwareAction() {
    init {
        logger<RadShowTestListAction>().info("Action instantiated")
    }

    override fun getActionUpdateThread() = ActionUpdateThread.EDT

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabledAndVisible = e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = AnAction.getEventProject(e) ?: return
        val (builder, title) = getTestInfoTxt(project)
        // The report lives only in memory as a LightVirtualFile named after the title; making it
        // non-writable keeps the tab read-only, and openFile with false does not move focus to it.
        val infoFile = LightVirtualFile(title, PlainTextFileType.INSTANCE, builder)
        infoFile.isWritable = false
        FileEditorManager.getInstance(project).openFile(infoFile, false)
    }

    private fun getTestInfoTxt(project: Project): Pair<StringBuilder, String> {
        val projectModel = WorkspaceModel.getInstance(project)
        val fileTypeManager = FileTypeManager.getInstance()

        // callSynchronously blocks until the backend answers; a null reply is treated as no tests.
        val allTests = project.solution.radUnitTestsModel
          .findTests
          .callSynchronously(RadFindTestParams(includeAllTests = true), project.protocol)
          ?: emptyList()

        val topBuilder = StringBuilder()
        val title = CidrExecutionBundle.message("test.tests.in.project", project.name) + "\n"
        topBuilder.append(title)

        // Frameworks are listed in the natural order of the framework key, not in the order the
        // backend returned them.
        for ((framework, frameworkTests) in allTests.groupBy { it.framework }.toSortedMap()) {
            val builder = StringBuilder()
            builder.append("\n").append(CidrExecutionBundle.message("test.framework", framework.name))

            var testCount = 0
            // Each test becomes one (file, test) pair per location; distinct drops repeats, so a
            // test with two locations in one file is listed once there, while a test located in
            // two files is listed under both.
            for ((fileId, fileTests) in frameworkTests.flatMap { t -> t.locations.map { it.file to t }.distinct() }.groupBy { it.first }) {
                // Tests whose file id has no project entity or virtual file are skipped and not
                // counted.
                val entity = projectModel.getProjectModelEntity(fileId) ?: continue
                val file = entity.url?.virtualFile ?: continue
                builder.append("\n  ").append(file.path)
                for ((_, test) in fileTests.sortedBy { it.second.test }) {
                    builder.append("\n    ").append(presentTest(test))
                }

                builder.append("\n    ")
                    .append(CidrExecutionBundle.message("test.test.count", fileTests.size))

                // Tests found in header files are listed but not counted
                if (!fileTypeManager.isFileOfType(file, CppHeaderFileType.INSTANCE)) {
                    testCount += fileTests.size
                } else {
                    builder.append("\n    ")
                        .append(CidrExecutionBundle.message("test.file.is.not.source.file"))
                }
            }
            // For example, a framework with three tests that are all in one header counts 0, so
            // its whole section is left out of the report.
            builder.append("\n  ").append(CidrExecutionBundle.message("test.test.count", testCount))
            if (testCount > 0) {
                topBuilder.append(builder)
            }
        }

        return Pair(topBuilder, title)
    }

    private fun presentTest(test: RadTestElementModel): String {
        // With no suites, only the test name is shown, or "<nothing>" if that is null; otherwise
        // suites [A, B] and test t give "A/B.t".
        val suites = test.suites ?: return test.test ?: "<nothing>"
        val suitesName = StringBuilder()
        for (suite in suites) {
            if (suitesName.isNotEmpty()) suitesName.append('/')
            suitesName.append(suite)
        }
        return "$suitesName.${test.test}"
    }
}
