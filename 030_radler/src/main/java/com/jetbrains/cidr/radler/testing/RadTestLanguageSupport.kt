/*
 * Base support for test frameworks whose tests are reported by the Rad backend; each subclass
 * fixes the framework and the separator used in command-line patterns. Lookups try
 * CidrTestNoIndexSupport's cached objects first. Otherwise the backend's findTests call is asked
 * with the file's project-model id, and each location it returns is wrapped as a RadTestElement
 * over a RadTestPsiElement. Indexing and symbol state come from RadCacheState, and location caches
 * are invalidated through the model's modificationCount.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.execution.Location
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.ModificationTracker
import com.intellij.platform.backend.workspace.VirtualFileUrls
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport
import com.jetbrains.cidr.execution.testing.CidrTestNoIndexSupport
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.radler.protocol.RadCacheState
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdclient.util.idea.toIdeaRange
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

@Suppress("IncorrectServiceRetrieving")
abstract class RadTestLanguageSupport(
    testFramework: RadTestFramework,
    suitePathSeparator: String,
) : CidrTestLanguageSupport {
    val framework: RadTestFramework = testFramework
    val separator: String = suitePathSeparator

    /**
     * To distinguish test URLs of different languages
     */
    private val myProtocolPrefix = framework.toURLSchema() + "://"

    override fun getProtocolPrefix() = myProtocolPrefix

    override fun getPatternSeparatorInCommandLine(): String = separator

    override fun getProjectSourcesScope(project: Project): GlobalSearchScope = GlobalSearchScope.projectScope(project)

    /**
     * The second branch runs a protocol call through getElementsInFile, but only when the file is
     * C++ and nothing is cached for it.
     */
    override fun isAvailable(file: PsiFile?): Boolean =
        CidrTestNoIndexSupport.findCachedTestObject(file, myProtocolPrefix) != null ||
                file is CppFile && getElementsInFile(file).isNotEmpty()

    /**
     * A RadTestPsiElement is claimed only when its framework matches this support, so one
     * framework's support never wraps another framework's tests.
     */
    override fun findTestObject(element: PsiElement?): CidrTestScopeElement? =
        CidrTestNoIndexSupport.findCachedTestObject(element, myProtocolPrefix) ?:
            when (element) {
                is PsiFile -> createAllFileTests(element)
                is RadTestPsiElement -> if (element.test.framework == framework) { RadTestElement(element) } else null
                else -> null
            }

    /**
     * The scope id is the file's virtual-file URL inside all-tests(...).
     */
    protected open fun createAllFileTests(file: PsiFile): CidrTestScopeElement =
        CidrTestScopeElementImpl.createTestScopeElementForFile(file) { "all-tests(${file.virtualFile.url})" }

    override fun getElementsInFile(file: PsiFile): Collection<CidrTestScopeElement> {
        val project = file.project
        // The file needs exactly one project-model entity; with none or with several, the method
        // returns an empty list without calling the backend.
        val fileId = WorkspaceModel.getInstance(project).getProjectModelEntities(file.virtualFile, project).singleOrNull()?.getId(project) ?: return emptyList()
        // A null result from the call gives an empty list. Locations in other files are dropped, a
        // test with null locations contributes nothing, and each remaining location becomes a
        // separate element.
        return callSomehow(project.solution.radUnitTestsModel.findTests, RadFindTestParams(framework, fileId), project.protocol)
            ?.flatMap { testElementModel ->
                testElementModel.locations
                    ?.filter { it.file == fileId }
                    ?.map {
                        RadTestElement(
                            RadTestPsiElement(file, testElementModel, it.range.toIdeaRange()))
                    }
                    ?: emptyList()
            }
            ?.toList()
        ?: emptyList()
    }

    /**
     * Unlike getElementsInFile, this resolves each location's own file through the workspace
     * model. A location whose entity, URL, virtual file or PSI file cannot be found is skipped,
     * and null locations give an empty list.
     */
    protected fun createTestElement(project: Project, test: RadTestElementModel): ArrayList<CidrTestScopeElement> {
        val psi = PsiManager.getInstance(project)
        val pm = WorkspaceModel.getInstance(project)
        val testScopes = ArrayList<CidrTestScopeElement>()
        if (test.locations == null) return testScopes
        for (l in test.locations!!) {
            val projectModelEntity = pm.getProjectModelEntity(l.file) ?: continue

            val url = projectModelEntity.url ?: continue
            val virtualFile = VirtualFileUrls.getVirtualFile(url) ?: continue
            val file = psi.findFile(virtualFile) ?: continue

            testScopes.add(RadTestElement(RadTestPsiElement(file, test, l.range.toIdeaRange())))
        }
        return testScopes
    }

    override fun getLocationSafe(project: Project, findLocationsInScope: Computable<List<Location<PsiElement?>>>): List<Location<PsiElement?>> =
        findLocationsInScope.compute()

    /**
     * Any non-idle cache state counts as indexing.
     */
    override fun isIndexing(project: Project): Boolean = !RadCacheState.getInstance(project).isIdle

    /**
     * Symbols count as loaded only once the initial update has finished and the cache is currently
     * idle; either condition alone is not enough.
     */
    override fun areSymbolsLoaded(project: Project): Boolean {
        val cache = RadCacheState.getInstance(project)
        return cache.isInitialUpdateFinished && cache.isIdle
    }

    /**
     * The property is fetched once, but the returned tracker reads its current value on each call,
     * using 0 when it is unset. As a result, every change the backend makes to the count
     * invalidates cached locations.
     */
    override fun getLocationCacheModificationTracker(project: Project): ModificationTracker {
        val modificationCount = project.solution.radUnitTestsModel.modificationCount
        return ModificationTracker {
            modificationCount.valueOrDefault(0L)
        }
    }
}

internal fun RadTestFramework.toURLSchema() =
    when (this) {
        RadTestFramework.GTest -> "gtest"
        RadTestFramework.Catch -> "catch"
        RadTestFramework.Boost -> "boost"
        RadTestFramework.Doctest -> "doctest"
        else -> throw RuntimeException("unhandled test framework")
    }
