package com.jetbrains.cidr.lang.performance

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.performancePlugin.CommandProvider
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.metrics.SdkMeterProvider
import io.opentelemetry.sdk.testing.exporter.InMemoryMetricReader
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import java.util.concurrent.TimeUnit

class OCPerformanceCommandsTest {
  companion object {
    private val metrics = InMemoryMetricReader.create()

    /** The commands report to the global OpenTelemetry, so an SDK that keeps its metrics goes in before they load. */
    @BeforeClass @JvmStatic fun installMetrics() {
      GlobalOpenTelemetry.resetForTest()
      GlobalOpenTelemetry.set(OpenTelemetrySdk.builder().setMeterProvider(SdkMeterProvider.builder().registerMetricReader(metrics).build()).build())
    }
  }

  private val project: Project = Host.openProject(Files.createTempDirectory("perf"))

  /** The script line [text] made into a command by the registered providers, as a script runner does. */
  private fun command(text: String): AbstractCommand {
    val providers = ExtensionPointName<CommandProvider>("com.jetbrains.performancePlugin.commandProvider").extensionList
    val create = providers.firstNotNullOf { provider -> provider.commands.entries.firstOrNull { text.startsWith(it.key) }?.value }
    return create.create(text, 1)
  }

  private fun run(text: String): Promise<Any> = command(text).execute(PlaybackContext(project))

  private fun <T> Promise<T>.await(): T = (this as AsyncPromise<T>).asCompletableFuture().get(10, TimeUnit.SECONDS)

  @Test
  fun scriptCommandsAreRegisteredByPrefix() {
    assertTrue(command("%waitForSymbols") is OCWaitForSymbolsCommand)
    val capture = command("%captureIndexingMetrics")
    assertTrue(capture is OCCaptureIndexingMetricsCommand)
    assertEquals("captureIndexingMetrics", (capture as OCCaptureIndexingMetricsCommand).name)
  }

  @Test
  fun waitForSymbolsWaitsWhileAProjectModelLoads() {
    val workspace = object : CidrWorkspace(project) {}
    CidrWorkspaceManager.getInstance(project).markLoading(workspace)
    val promise = run("%waitForSymbols")
    Thread.sleep(500)
    assertEquals(Promise.State.PENDING, promise.state)
    CidrWorkspaceManager.getInstance(project).markLoaded(workspace)
    assertEquals(true, promise.await())
  }

  @Test
  fun captureIndexingMetricsAddsTheBuildingTimeToItsCounter() {
    run("%captureIndexingMetrics").await()
    val metric = metrics.collectAllMetrics().single { it.name == "ocSymbolBuildingTimeMs" }
    assertEquals("test", metric.instrumentationScopeInfo.name)
    assertEquals(0L, metric.longSumData.points.single().value)
  }
}
