package com.jetbrains.rdserver

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.MessageEventResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rdserver.build.toProtocolModel
import com.jetbrains.rdserver.externalSystem.BackendExternalSystemNotificationAwareHost
import com.jetbrains.rdserver.externalSystem.BackendExternalSystemNotificationAwareHostListenerOnNotificationChangedClosure1x1
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class BuildEventConversionTest {
  private val dir = Files.createTempDirectory("rdserverBuild")
  private val project = Host.openProject(dir)
  private val buildId = Any()

  @Test
  fun buildEventsBecomeProtocolModelsWithStableIds() {
    val descriptor = DefaultBuildDescriptor(buildId, "Build main", dir.toString(), 100L)
    val start = object : StartBuildEvent {
      override fun getBuildDescriptor() = descriptor
      override fun getId(): Any = buildId
      override fun getParentId(): Any? = null
      override fun getEventTime() = 100L
      override fun getMessage() = "started"
    }
    val file = Files.writeString(dir.resolve("main.cpp"), "int main() { return x; }\n")
    val vFile = LocalFileSystem.getInstance().findFileByNioFile(file)!!
    val error = object : MessageEvent {
      override fun getKind() = MessageEvent.Kind.ERROR
      override fun getGroup() = "compiler"
      override fun getNavigatable(project: Project) = object : FileNavigatable {
        override fun getFileDescriptor() = OpenFileDescriptor(project, vFile, 0, 20)
      }
      override fun getResult() = object : MessageEventResult { override fun getDetails() = "x is not declared" }
      override fun getId(): Any = "error 1"
      override fun getParentId(): Any = buildId
      override fun getEventTime() = 150L
      override fun getMessage() = "undeclared x"
    }
    val finish = object : FinishBuildEvent {
      override fun getResult() = object : FailureResult {}
      override fun getId(): Any = buildId
      override fun getParentId(): Any? = null
      override fun getEventTime() = 200L
      override fun getMessage() = "failed"
    }

    val startModel = start.toProtocolModel(project, buildId) as StartBuildEventModel
    val errorModel = error.toProtocolModel(project, buildId) as MessageEventModel
    val finishModel = finish.toProtocolModel(project, buildId) as FinishBuildEventModel

    assertEquals("Build main", startModel.buildDescriptor.title)
    assertEquals(true, startModel.buildDescriptor.activateToolWindowWhenFailed)
    assertEquals(startModel.buildId, startModel.id)
    assertEquals(startModel.buildId, errorModel.parentId)
    assertNotEquals(startModel.id, errorModel.id)
    assertEquals(MessageEventKind.Error, errorModel.kind)
    assertEquals(FilePositionModel(vFile.path, 0, 20), errorModel.filePosition)
    assertEquals("x is not declared", errorModel.details)
    assertEquals(BuildResultKindModel.Failure, finishModel.result)
    assertEquals(startModel.buildId, finishModel.buildId)
  }

  @Test
  fun reloadNotificationChangeReachesTheClientAndLeavesTheSharedFlagAsItWas() = runBlocking {
    val host = BackendExternalSystemNotificationAwareHost()
    val flag = BackendExternalSystemNotificationAwareHost.Listener.getFlag()
    BackendExternalSystemNotificationAwareHostListenerOnNotificationChangedClosure1x1(host, true).invoke(this)
    assertEquals(true, host.notificationVisible.value)
    assertEquals(flag, BackendExternalSystemNotificationAwareHost.Listener.getFlag())
  }
}
