/*
 * Finds the resolve configuration, root file and language kind that clangd needs for a C-family
 * file. Once symbol tables are loaded, it first asks the resolve-root cache. If that fails or
 * leaves any value null, it falls back to the include graph. For a header root, the kind comes
 * from a count of C versus C++ sources under the project directory, and the first non-null count
 * is kept in a volatile field.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.preprocessor.OCImportGraph
import com.jetbrains.cidr.lang.preprocessor.OCResolveRootAndConfigurationCache
import com.jetbrains.cidr.lang.psi.OCPsiFile
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculator
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

internal class ClangIdeFacadeUtil {
  companion object {
    /**
     * Shared instance, so the cached header kind is computed once per process rather than per
     * caller.
     */
    val instance = ClangIdeFacadeUtil()
  }

  /**
   * null - results are still not definitive
   */
  @Volatile
  private var myLanguageKindForH: OCLanguageKind? = null

  /**
   * Returns null when neither the cache nor the include graph yields all three values; guessed
   * marks a configuration that does not list the chosen root as a source file.
   */
  @RequiresReadLock
  fun getResolveInfoForFile(project: Project, ocFile: OCPsiFile, vf: VirtualFile): ClangUtils.ResolveInfo? {
    ThreadingAssertions.assertReadAccess()
    var configuration: OCResolveConfiguration? = null
    var rootVirtualFile: VirtualFile? = null
    var languageKind: OCLanguageKind? = null
    var guessed = false

    // It means resolve root and kind were calculated early
    if (FileSymbolTablesCache.areSymbolsLoaded(project)) {
      // Get additional info about the file at first
      try {
        val rrAndConfig =
          OCResolveRootAndConfigurationCache.getInstance(project).getResolveRootAndActiveConfiguration(vf)
        configuration = rrAndConfig.configuration
        rootVirtualFile = rrAndConfig.rootFile
        languageKind = ocFile.kind
      }
      catch (ex: ProcessCanceledException) {
        // Cancellation must propagate so the platform can abort and restart the read action.
        throw ex
      }
      catch (thr: Throwable) {
        // Any other failure is ignored, and clearing all three values forces the include-graph
        // fallback below.
        configuration = null
        rootVirtualFile = null
        languageKind = null
      }
    }

    // Roots that include vf and have no preselected configuration are skipped; the first root with
    // one supplies all three values and ends the loop.
    if (configuration == null || rootVirtualFile == null || languageKind == null) {
      val allIncluderRoots =
        OCImportGraph.getInstance(project).findAllRootsThatInclude(vf, false)
      for (root in allIncluderRoots) {
        val conf: OCResolveConfiguration?
        conf = OCResolveConfigurations.getPreselectedConfiguration(root, project)
        if (conf != null) {
          configuration = conf
          rootVirtualFile = root
          languageKind = OCLanguageKindCalculator.calculateMinimalKindByExtension(project, root.name)
          val extension = root.extension?.lowercase(Locale.ENGLISH)
          if ("h" == extension) {
            // The field is read once; the project scan runs only while it is null, and a null scan
            // result is not stored, so a project with no sources is rescanned on each call.
            var defaultKind = this.myLanguageKindForH
            if (defaultKind == null) {
              defaultKind = detectMostFrequentSourcesKind(project)
              if (defaultKind != null && this.myLanguageKindForH == null) {
                myLanguageKindForH = defaultKind
              }
            }

            if (defaultKind != null) {
              languageKind = defaultKind
            }
          }
          guessed = !conf.hasSourceFile(root)
          break
        }
      }
    }
    if (configuration == null || rootVirtualFile == null || languageKind == null) {
      return null
    }


    return ClangUtils.ResolveInfo(configuration, rootVirtualFile, languageKind, guessed)
  }

  /**
   * Counts files by lowercase extension and returns null when none match. It returns CPP only when
   * C++ files strictly outnumber C files. For example, three .cpp and three .c files yield C.
   */
  private fun detectMostFrequentSourcesKind(project: Project): OCLanguageKind? {
    val projectDir = ProjectUtil.guessProjectDir(project) ?: return null
    val timestamp = System.currentTimeMillis()
    val cppCounter = AtomicInteger(0)
    val cCounter = AtomicInteger(0)

    // Each visit checks for cancellation and stops the walk once elapsed time reaches 3000 ms.
    val file: File = projectDir.toNioPath().toFile()
    // Stops visiting after 3 seconds
    FileUtil.visitFiles(file) { f: File ->
      ProgressManager.checkCanceled()
      val name = f.name.lowercase(Locale.ENGLISH)

      // CMake compiler-identification probe files are excluded so they do not skew the counts.
      if (!(name.startsWith("cmakecxxcompilerid") || name.startsWith("cmakeccompilerid"))) {
        if (isCppSource(name)) {
          cppCounter.incrementAndGet()
        }
        else if (isCSource(name)) {
          cCounter.incrementAndGet()
        }
      }

      (System.currentTimeMillis() - timestamp) < 3000
    }

    return if (cppCounter.get() == 0 && cCounter.get() == 0) {
      null
    }
    else if (cppCounter.get() > cCounter.get()) CLanguageKind.CPP
    else CLanguageKind.C
  }

  private fun isCppSource(name: String): Boolean {
    return name.endsWith(".c++") || name.endsWith(".cc") || name.endsWith(".cpp") || name.endsWith(".cxx")
  }

  private fun isCSource(name: String): Boolean {
    // Names are already lowercased, so an uppercase .C extension also counts as C.
    return name.endsWith(".c")
  }
}
