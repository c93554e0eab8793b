package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import stubs.host.Host;

import static org.junit.Assert.*;

public class ClangDaemonContextImplTest {
  private final Project myProject;

  public ClangDaemonContextImplTest() throws Exception {
    myProject = Host.openProject(Files.createTempDirectory("clangd"));
  }

  @Test
  public void createdContextOwnsItsBusUntilDisposed() {
    ClangDaemonContextImpl context = new ClangDaemonContextImpl.Builder("test", myProject).setKind(ClangLanguageService.Kind.StatelessIndexer).create();
    assertFalse(context.isCustomClangdUsed());
    assertTrue(context.isAnyIndexer());
    assertTrue(context.isStatelessIndexer());
    assertFalse(context.isRegularIndexer());
    assertTrue(context.canPublishMessage());
    context.dispose();
    assertTrue(context.isStopped());
    assertTrue(context.getMessageBus().isDisposed());
    assertFalse(context.canPublishMessage());
  }

  @Test
  public void givenBusSurvivesDispose() {
    MessageBus bus = myProject.getMessageBus();
    ClangDaemonContextImpl context = new ClangDaemonContextImpl.Builder("test", myProject).setMessageBus(bus).create();
    context.dispose();
    assertFalse(bus.isDisposed());
    assertFalse(context.canPublishMessage());
  }

  @Test
  public void explicitPathIsCustomAndProjectFacadeWins() {
    ClangIdeFacade projectFacade = () -> { };
    ClangIdeFacade builderFacade = () -> { };
    myProject.putUserData(ClangDaemonContext.IDE_FACADE_KEY, projectFacade);
    try {
      ClangDaemonContextImpl context = new ClangDaemonContextImpl.Builder("test", myProject)
        .setClangdPath(new File("/opt/clangd/bin/clangd")).setIdeFacade(builderFacade).create();
      assertTrue(context.isCustomClangdUsed());
      assertSame(projectFacade, context.getIdeFacade());
    }
    finally {
      myProject.putUserData(ClangDaemonContext.IDE_FACADE_KEY, null);
    }
  }
}
