package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.util.Pair;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangStopData;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.*;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class ClangdRequestsPlannerTest {
  /** A server that takes every interaction, runs it and records its name. */
  private final List<String> myPosted = new CopyOnWriteArrayList<>();
  private final ClangServerAccessor myAccessor = new ClangServerAccessor() {
    @Override public CompletableFuture<Boolean> post(ClangInteraction interaction) {
      myPosted.add(interaction.getName());
      interaction.run(null);
      return CompletableFuture.completedFuture(true);
    }

    @Override public boolean isRunningSynchronously() { return false; }

    @Override public ClangStopData stop() { return new ClangStopData(); }
  };
  private final ClangdRequestsPlanner myPlanner = new ClangdRequestsPlanner("test", myAccessor, 0);

  @After
  public void stop() {
    myPlanner.stop();
  }

  private static ClangPlannedInteraction planned(String name, List<Pair<String, ClangProperty>> reads, boolean immediate) {
    return new ClangPlannedInteraction(name, server -> { }, reads, null, true, immediate);
  }

  private Future<Boolean> change(String url, int version) {
    return myPlanner.send(new ClangInteractionPromiseImpl.Builder<>(new ClangChangeNotification(url, version, server -> { })).create());
  }

  @Test
  public void queuedRequestsGoOutInOrderOnWait() throws Exception {
    Future<Boolean> first = myPlanner.send(planned("first", null, false));
    Future<Boolean> second = myPlanner.send(planned("second", null, false));
    assertTrue(myPosted.isEmpty());
    myPlanner.waitUntilTasksFinished();
    assertEquals(List.of("first", "second", "Wait"), myPosted);
    assertTrue(first.get(1, TimeUnit.SECONDS));
    assertTrue(second.get(1, TimeUnit.SECONDS));
  }

  @Test
  public void stoppingRejectsTheRequestsStillQueued() throws Exception {
    Future<Boolean> queued = myPlanner.send(planned("queued", null, false));
    myPlanner.stop();
    assertFalse(queued.get(5, TimeUnit.SECONDS));
    assertTrue(myPosted.isEmpty());
  }

  @Test
  public void laterChangesOfAFileCollapseOnlyATrailingRun() throws Exception {
    Future<Boolean> v3 = change("file:///a.cpp", 3);
    Future<Boolean> v5 = change("file:///a.cpp", 5);
    change("file:///a.cpp", 6);
    assertFalse(v3.get(1, TimeUnit.SECONDS));
    assertFalse(v5.get(1, TimeUnit.SECONDS));
    change("file:///b.cpp", 1);
    change("file:///a.cpp", 4);
    myPlanner.waitUntilTasksFinished();
    assertEquals(List.of("didChange file:///a.cpp v6", "didChange file:///b.cpp v1", "didChange file:///a.cpp v4", "Wait"), myPosted);
  }

  @Test
  public void readerWaitsForPendingWriterOfTheSameProperty() throws Exception {
    CompletableFuture<ClangInteraction> pending = new CompletableFuture<>();
    List<Pair<String, ClangProperty>> content = List.of(Pair.create("file:///a.cpp", ClangProperty.Content));
    myPlanner.send(new ClangInteractionPromise() {
      @Override public Class<? extends ClangInteraction> getInteractionClass() { return ClangInteraction.class; }
      @Override public CompletableFuture<? extends ClangInteraction> getInteraction() { return pending; }
      @Override public Runnable getRejectedHandler() { return null; }
      @Override public List<Pair<String, ClangProperty>> getWrittenProperties() { return content; }
      @Override public List<Pair<String, ClangProperty>> getReadProperties() { return null; }
      @Override public boolean isRearrangeable() { return true; }
      @Override public boolean isImmediate() { return false; }
    });
    Future<Boolean> reader = myPlanner.send(planned("reader", content, false));
    Future<Boolean> other = myPlanner.send(planned("other", List.of(Pair.create("file:///b.cpp", ClangProperty.Content)), true));
    assertTrue(other.get(5, TimeUnit.SECONDS));
    assertFalse(reader.isDone());
    pending.complete(ClangInteraction.newInteraction("writer").create());
    assertTrue(reader.get(5, TimeUnit.SECONDS));
    assertEquals(List.of("other", "writer", "reader"), myPosted);
  }
}
