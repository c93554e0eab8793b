package com.jetbrains.cidr.cpp.compdb.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ExpirableExecutor
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.ConcurrencyUtil
import com.jetbrains.cidr.cpp.project.command.CPPCommandDataContext
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandParser
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runBlocking
import org.jetbrains.annotations.TestOnly

/**
 * Represents the model of `compile_commands.json` (compdb).
 */
data class CompDBModel(val commandObjects: List<CompDBModelCommandObject>) {
  /** To create JSON from the model in unit tests. */
  @TestOnly
  internal fun save(): String = GSON.toJson(commandObjects.map(CompDBModelCommandObject::json))

  companion object {
    // HTML escaping is disabled so characters like '<' or '=' in compiler flags are written
    // literally by save().
    private val GSON = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    /**
     * Accepts JSON file and returns the corresponding CompDBModel along with a list of errors.
     * When parsing succeeds, the list ends with [Success], preceded by the failures of individual command objects.
     * Otherwise, the list contains only the error describing why the Json file is malformed or broken.
     *
     * @param cancellationDisposable the disposable that should finish working of this function if it is disposed.
     */
    @JvmStatic
    fun createFromJson(
      file: VirtualFile,
      environment: CPPEnvironment,
      cancellationDisposable: Disposable = Disposable {},
    ): List<CompDBModelResult> {
      // Any exception thrown while loading the file propagates to the caller; only parsing errors
      // are turned into results.
      val json = VfsUtil.loadText(file)
      return createFromJson(json, environment, cancellationDisposable = cancellationDisposable)
    }

    /** For use in unit tests. */
    @JvmStatic
    @TestOnly
    fun createFromJsonWithMacros(
      file: VirtualFile,
      cppEnvironment: CPPEnvironment,
      dataContext: CPPCommandDataContext? = null,
      cancellationDisposable: Disposable = Disposer.newDisposable(),
    ): List<CompDBModelResult> {
      val json = VfsUtil.loadText(file)
      return createFromJson(json, cppEnvironment, dataContext, cancellationDisposable)
    }

    /** For use in unit tests. */
    @JvmStatic
    @TestOnly
    fun createFromJsonWithMacros(
      json: String,
      cppEnvironment: CPPEnvironment? = null,
      dataContext: CPPCommandDataContext? = null,
      cancellationDisposable: Disposable = Disposer.newDisposable(),
    ): List<CompDBModelResult> {
      return createFromJson(json, cppEnvironment, dataContext, cancellationDisposable)
    }

    private fun createFromJson(
      json: String,
      cppEnvironment: CPPEnvironment? = null,
      dataContext: CPPCommandDataContext? = null,
      cancellationDisposable: Disposable = Disposer.newDisposable(),
    ): List<CompDBModelResult> {
      try {
        val expirableExecutor =
          ExpirableExecutor.on(ConcurrencyUtil.newSameThreadExecutorService())
            .expireWith(cancellationDisposable)
        // Dispatching through a same-thread executor that expires with cancellationDisposable
        // keeps parsing on the caller's thread while letting disposal cancel the coroutine.
        val context = expirableExecutor.coroutineDispatchingContext()

        // Do the parsing on the calling thread.
        return runBlocking(context) {
          // Checked before and after JSON parsing so a disposal that has already happened skips
          // the costlier work.
          ensureActive()
          val jsonType = object : TypeToken<List<CompDBJsonCommandObject?>?>() {}.type
          // Gson returns null for empty or "null" input; that case becomes a single MalformedJson
          // result rather than an empty model.
          val jsonModel = GSON.fromJson<List<CompDBJsonCommandObject?>?>(json, jsonType)
            ?: return@runBlocking listOf(MalformedJson())

          ensureActive()

          val parser =
            CPPCompilationCommandParser(
              cppEnvironment,
              dataContext,
              context + coroutineContext[Job]!!,
            )
          val modelCommandObjectResults =
            jsonModel.filterNotNull().map { CompDBModelCommandObject.createFomJson(it, parser) }
          val modelCommandObjects =
            CompDBModel(
              modelCommandObjectResults
                .filterIsInstance<SuccessCommandObject>()
                .map(SuccessCommandObject::commandObject)
            )
          // Failures come first and Success is always last, e.g. three objects with one failure
          // give [Failure, Success(model of 2)].
          modelCommandObjectResults.filterIsInstance<Failure>() + Success(modelCommandObjects)
        }
      } catch (e: Exception) {
        // Cancellation is rethrown as ProcessCanceledException so callers see the platform's
        // cancellation signal instead of an UnexpectedError entry.
        if (e is CancellationException) throw ProcessCanceledException(e)
        return when (e) {
          is JsonParseException -> listOf(MalformedGSON(e))
          else -> listOf(UnexpectedError(e))
        }
      }
    }
  }
}
