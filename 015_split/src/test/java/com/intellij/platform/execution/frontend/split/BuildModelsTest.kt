package com.intellij.platform.execution.frontend.split

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.FailureResultImpl
import com.intellij.build.events.impl.FinishBuildEventImpl
import com.intellij.build.events.impl.StartBuildEventImpl
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStatusEvent
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.ExternalSystemFinishEventModel
import com.jetbrains.rd.ide.model.ExternalSystemStatusEventModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OperationDescriptorModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.ThinClientBuildModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.io.File
import java.nio.file.Files

class BuildModelsTest {
  /** Each build's events from the backend become Build tool window events, file positions and flags kept every time. */
  @Test
  fun backendBuildEventsBecomeBuildEventsInEveryBuild() {
    Host.start()
    val project = Host.openProject(Files.createTempDirectory("build"))
    val buildModel = ThinClientBuildModel()
    repeat(2) { build ->
      val descriptorModel = BuildDescriptorModel(build.toLong(), "Build", "/work", 0, true, false, null)
      val start = StartBuildEventModel(descriptorModel, null, 1, 1, null, 0, "Build started").fromProtocolModel(project, buildModel)
      val descriptor = (start as StartBuildEventImpl).buildDescriptor as DefaultBuildDescriptor
      assertTrue(descriptor.isActivateToolWindowWhenAdded)
      assertFalse(descriptor.isActivateToolWindowWhenFailed)

      val message = MessageEventModel(MessageEventKind.Error, "compiler", FilePositionModel("/work/a.cpp", 3, 7), "expected ';'", 1, 2, 1, 0, "error")
        .fromProtocolModel(project, buildModel) as BuildModelUtilsCreateMessageEventClosure
      assertEquals(MessageEvent.Kind.ERROR, message.kind)
      assertEquals(File("/work/a.cpp"), message.filePosition.file)
      assertEquals(3, message.filePosition.startLine)

      val finish = FinishBuildEventModel(BuildResultKindModel.Failure, 1, 1, null, 5, "failed").fromProtocolModel(project, buildModel)
      assertTrue((finish as FinishBuildEventImpl).result is FailureResultImpl)
    }
  }

  /** An external-system task's events from the backend become task execution events. */
  @Test
  fun externalSystemTaskEventsAreConverted() {
    val id = ExternalSystemTaskId.create(ProjectSystemId("CMake"))
    val status = ExternalSystemStatusEventModel("e1", "root", OperationDescriptorModel("Sync", 42)).fromModel(id)
    assertEquals(id, status.id)
    val progress = status.progressEvent as ExternalSystemStatusEvent<*>
    assertEquals("Sync", progress.displayName)
    assertEquals(42, progress.eventTime)
    assertEquals("root", progress.parentEventId)
    assertTrue(ExternalSystemFinishEventModel("e1", null, OperationDescriptorModel("Sync", 43)).fromModel(id).progressEvent is ExternalSystemFinishEvent<*>)
  }
}
