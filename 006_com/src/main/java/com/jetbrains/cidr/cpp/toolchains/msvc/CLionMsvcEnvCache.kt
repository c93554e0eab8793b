/*
 * Runs vcvarsall.bat from a Visual C++ toolset through cmd.exe and returns the environment
 * variables it leaves behind. getEnvironment first locates the script. getCachedLazyEnvironment
 * then finds or stores a computation built by getLazyEnvironment, keyed by script path plus
 * arguments, and the caller invokes it. The cache is used only inside a running application. A
 * listener registered once clears the cache whenever the application loses focus, unless a
 * property turns that off. Output lines containing known error text, and reader IOExceptions,
 * surface as ExecutionException.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc

import com.intellij.execution.ExecutionException
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Pair
import com.intellij.openapi.wm.IdeFrame
import com.intellij.util.EnvReader
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.util.CPPPropertiesProvider
import com.jetbrains.cidr.cpp.util.CPPRegistryPropertiesProvider
import com.jetbrains.cidr.cpp.util.concurrent.CPPSharedLazyComputation
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.LongFunction
import kotlin.system.measureTimeMillis
import org.jetbrains.annotations.NonNls

object CLionMsvcEnvCache {
    private val LOGGER: Logger = logger<CLionMsvcEnvCache>()
    /**
     * Overridable through the "clion.msvc.vcvarsall.timeout" property, which is read on every run.
     */
    private const val DEFAULT_ENV_READER_TIMEOUT_MILLIS = 40000
    private const val DEFAULT_FORGET_ENVIRONMENT_ON_FOCUS_LOSS = true
    @NonNls
    private const val VCVARSALL_BAT = "vcvarsall.bat"
    @NonNls
    private val ERROR_PATTERNS = arrayOf("Error in script usage", "Invalid argument")

    /**
     * The key is the script path string followed by the arguments. ConcurrentHashMap stores no
     * entry when computeIfAbsent yields null, so the values held here are never actually null.
     */
    private val environmentCache: MutableMap<List<String>, (() -> Map<String, String>)?> = ConcurrentHashMap()
    /**
     * Keeps the focus-loss listener from being subscribed more than once.
     */
    private val isListenerAdded = AtomicBoolean(false)

    @JvmStatic
    @JvmOverloads
    @RequiresBackgroundThread
    @Throws(ExecutionException::class)
    fun getEnvironment(
        toolsetHome: Path,
        args: List<String>,
        cmdExePath: String = "cmd.exe",
        propertiesProvider: CPPPropertiesProvider = CPPRegistryPropertiesProvider,
        envReaderFactory: LongFunction<EnvReader> = LongFunction { timeoutMillis -> EnvReader(timeoutMillis) }
    ): Map<String, String> {
        // Invoking the computation runs the script on this thread, which is why the method
        // requires a background thread.
        return getCachedLazyEnvironment(
            vcvarsall = getVcvarsall(toolsetHome),
            args = args,
            cmdExePath = cmdExePath,
            propertiesProvider = propertiesProvider,
            envReaderFactory = envReaderFactory
        ).invoke()
    }

    private fun getCachedLazyEnvironment(
        vcvarsall: Path,
        args: List<String>,
        cmdExePath: String,
        propertiesProvider: CPPPropertiesProvider,
        envReaderFactory: LongFunction<EnvReader>,
    ): () -> Map<String, String> {
        val application = ApplicationManager.getApplication()
        // getAndSet lets only one caller win the subscription. Without an application the flag
        // stays false, so a later call inside an application still subscribes.
        if (application != null && !isListenerAdded.getAndSet(true)) {
            application.messageBus.connect().subscribe(ApplicationActivationListener.TOPIC, object : ApplicationActivationListener {
                override fun applicationDeactivated(ideFrame: IdeFrame) {
                    // The property is read at each deactivation, so a change applies without
                    // resubscribing. The provider used is the one from the call that subscribed.
                    val forgetEnvironmentOnFocusLoss = propertiesProvider.`is`(
                        "clion.msvc.vcvarsall.forget.environment.on.focus.loss",
                        DEFAULT_FORGET_ENVIRONMENT_ON_FOCUS_LOSS
                    )
                    if (forgetEnvironmentOnFocusLoss) {
                        val environmentCacheSize = environmentCache.size
                        environmentCache.clear()
                        // Logs only when entries were actually removed.
                        if (environmentCacheSize != 0) {
                            LOGGER.info("Window focus lost; vcvarsall.bat environment cache ($environmentCacheSize entries) cleared.")
                        }
                    }
                }
            })
        }

        // This computation is built on every call. It is discarded when the cache already holds an
        // entry for the key.
        val lazyEnvironment = CPPSharedLazyComputation.shared<Map<String, String>>(
            getLazyEnvironment(
                vcvarsall = vcvarsall,
                args = args,
                cmdExePath = cmdExePath,
                propertiesProvider = propertiesProvider,
                envReaderFactory = envReaderFactory
            )
        )

        // For example, C:\VS\VC\Auxiliary\Build\vcvarsall.bat with args ["x64"] gives the key
        // ["C:\VS\VC\Auxiliary\Build\vcvarsall.bat", "x64"].
        val vcvarsallWithArgs = vcvarsall + args
        // Without an application, the lambda returns null, nothing is stored, and the elvis
        // returns the fresh computation, so every call reruns the script.
        return environmentCache.computeIfAbsent(vcvarsallWithArgs) {
            // Only cache inside a running application; otherwise compute without caching.
            if (application != null) {
                lazyEnvironment
            } else {
                null
            }
        } ?: lazyEnvironment
    }

    private fun getLazyEnvironment(
        vcvarsall: Path,
        args: List<String>,
        cmdExePath: String,
        propertiesProvider: CPPPropertiesProvider,
        envReaderFactory: LongFunction<EnvReader>,
    ): () -> Map<String, String> = {
        val vcvarsallWithArgs = vcvarsall + args
        try {
            val timeoutMillis = propertiesProvider.intValue(
                "clion.msvc.vcvarsall.timeout",
                DEFAULT_ENV_READER_TIMEOUT_MILLIS
            ).toLong()
            // Used only in log messages.
            val vcvarsallWithArgsStringified = vcvarsallWithArgs.joinToString(separator = " ")

            LOGGER.info("About to run \"$vcvarsallWithArgsStringified\" with a time-out of $timeoutMillis ms...")

            val outputAndEnv: kotlin.Pair<String, Map<String, String>>
            val envReadTimeMillis = measureTimeMillis {
                // A new reader with the current timeout is built for each run.
                val reader = envReaderFactory.apply(timeoutMillis)
                // The lambda edits the environment handed to the script. It drops _JAVA_OPTIONS
                // and asks the script to skip sending telemetry.
                outputAndEnv = reader.readBatOutputAndEnv(vcvarsall, args, cmdExePath) {
                    it.remove("_JAVA_OPTIONS")
                    it["VSCMD_SKIP_SENDTELEMETRY"] = "1"
                    // Script verbosity follows the logger level

                    it["VSCMD_DEBUG"] = when {
                        // Trace gives level 3, debug gives 2, and anything else gives an empty
                        // value.
                        LOGGER.isTraceEnabled -> "3"
                        LOGGER.isDebugEnabled -> "2"
                        else -> ""
                    }
                    // The logo is suppressed unless debug logging is on.
                    it["__VSCMD_ARG_NO_LOGO"] = if (LOGGER.isDebugEnabled) "" else "1"
                }.toPair()
            }
            val (output, environment) = outputAndEnv

            // For example, a line starting "Error in script usage" marks the whole run as failed.
            val hasError = output.lineSequence().any { line ->
                ERROR_PATTERNS.asSequence().any { errorPattern -> errorPattern in line }
            }

            // The IOException carries the full output as its message and is wrapped by the catch
            // below.
            if (hasError) throw IOException(output) else {
                LOGGER.info("\"$vcvarsallWithArgsStringified\" completed in $envReadTimeMillis ms.")

                output.lines().let { outputLines ->
                    val outputLinesSize = outputLines.size
                    // Each line is logged with a 1-based position, e.g. "[1/12] ...".
                    outputLines.forEachIndexed { index, line ->
                        LOGGER.info("[${index + 1}/$outputLinesSize] $line")
                    }
                }
            }

            environment
        } catch (ioe: IOException) {
            // Only IOException is translated. Other exceptions from the reader propagate
            // unchanged.
            throw ExecutionException(ToolchainsBundle.message("msvc.error.cannot.load.visual.c.environment", vcvarsall, ioe.message), ioe)
        }
    }

    @Throws(ExecutionException::class)
    private fun getVcvarsall(toolsetHome: Path): Path {
        // The VC folder is checked first, then VC\Auxiliary\Build; the first regular file found
        // wins.
        val vcvarsall = arrayOf(toolsetHome.resolve("VC").resolve(VCVARSALL_BAT),
                                toolsetHome.resolve("VC").resolve("Auxiliary").resolve("Build").resolve(VCVARSALL_BAT))
                          .asSequence()
                          .firstOrNull { Files.isRegularFile(it) }
                        ?: throw ExecutionException(
                            ToolchainsBundle.message("msvc.error.cannot.locate.vcvarsall.bat", toolsetHome)
                        )

        // Normalizing means differently spelled toolset homes pointing to the same script share
        // one cache key.
        return vcvarsall.toAbsolutePath().normalize()
    }

    /**
     * Converts the IntelliJ Pair returned by readBatOutputAndEnv into a Kotlin Pair so it can be
     * destructured.
     */
    private fun <A, B> Pair<A, B>.toPair(): kotlin.Pair<A, B> = first to second

    private operator fun Path.plus(elements: List<String>): List<String> {
        // With no arguments, the key is just the one-element path list.
        return if (elements.isEmpty()) {
            listOf(toString())
        } else {
            ArrayList<String>(elements.size + 1).apply {
                add(this@plus.toString())
                addAll(elements)
            }
        }
    }
}
