/*
 * Queues clangd interactions and sends them to the server from one dedicated executor thread.
 * Callers enqueue through send, where addTask drops change notifications that the new one
 * supersedes, and notifyExecutor wakes the loop. The loop also wakes on a fixed-delay timer and
 * whenever a stuck interaction finishes computing. Each pass moves the shared queue into a list
 * private to the executor, and sendPending walks that list in order, using DependenciesManager to
 * decide which tasks must wait behind earlier ones that are not ready. stop sets a flag and wakes
 * the loop, which rejects everything left before the server accessor itself is stopped.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.ControlFlowException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangStopData;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangChangeNotification;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangInteraction;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangInteractionPromise;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangInteractionPromiseImpl;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangPlannedInteraction;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangProperty;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServerAccessor;
import com.jetbrains.cidr.util.CidrConcurrentUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class ClangdRequestsPlanner {
  /**
   * Period of the wake-up timer. Non-immediate tasks are only queued, so with nothing else waking
   * the loop they go out at the next tick, e.g. up to about 10 seconds later.
   */
  static final int DEFAULT_PATIENT_SEND_DELAY_SEC = 10;

  private static final Logger LOG = Logger.getInstance(ClangdRequestsPlanner.class);

  private final @NotNull ClangServerAccessor myServerAccessor;
  private final @NotNull ExecutorService myExecutorService;
  /**
   * Set once by stop and checked by the loop right after each wake-up.
   */
  private final @NotNull AtomicBoolean myIsStopped = new AtomicBoolean(false);

  /**
   * Shared between callers and the executor and guarded by its own monitor; callers append under
   * the lock, and takeTasks drains all of it at once.
   */
  private final @NotNull LinkedList<ClangRequestTask> myQueue = new LinkedList<>();

  /**
   * Pending wake-up flag, also used as the wait/notify monitor; because it stays true until
   * consumed, a notify sent before the executor starts waiting is not lost.
   */
  private final @NotNull AtomicBoolean myExecutorMonitor = new AtomicBoolean(false);
  /**
   * Null when the delay is zero or negative, so non-immediate tasks then wait for some other
   * wake-up.
   */
  private final @Nullable ScheduledFuture<?> myTimerFuture;

  private @Nullable Consumer<ClangInteractionPromise> myInteractionListener;

  public ClangdRequestsPlanner(@NotNull String descriptor, @NotNull ClangServerAccessor serverAccessor) {
    this(descriptor, serverAccessor, DEFAULT_PATIENT_SEND_DELAY_SEC);
  }

  /**
   * The loop starts on the executor thread at once and then blocks until the first notify; the
   * timer ticks first after the delay and then at that delay after each previous tick.
   */
  public ClangdRequestsPlanner(@NotNull String descriptor, @NotNull ClangServerAccessor serverAccessor, int patientSendDelaySeconds) {
    this.myServerAccessor = serverAccessor;
    myExecutorService = ConcurrencyUtil.newSingleThreadExecutor("ClangdRequestsPlanner [" + descriptor + ']');
    myExecutorService.execute(new ExecutorRunnable());
    myTimerFuture = patientSendDelaySeconds > 0 ?
                    AppExecutorUtil.getAppScheduledExecutorService().
                      scheduleWithFixedDelay(this::notifyExecutor, patientSendDelaySeconds, patientSendDelaySeconds,
                                             TimeUnit.SECONDS) :
                    null;
  }

  @TestOnly
  public void setInteractionListener(@Nullable Consumer<ClangInteractionPromise> interactionListener) {
    this.myInteractionListener = interactionListener;
  }

  @NotNull ClangServerAccessor getServerAccessor() {
    return myServerAccessor;
  }

  /**
   * The listener sees every call, even a null promise. The returned future completes false if the
   * task is rejected or superseded, and is otherwise tied to the server post.
   */
  @NotNull Future<@NotNull Boolean> send(@Nullable ClangInteractionPromise clangRequestPromise) {
    if (myInteractionListener != null) {
      myInteractionListener.accept(clangRequestPromise);
    }
    if (clangRequestPromise != null) {
      ClangRequestTask task = createTask(clangRequestPromise);
      addTask(task);
      if (task.isImmediateTask()) {
        notifyExecutor();
      }
      return task.getTaskFuture();
    }
    return CompletableFuture.completedFuture(false);
  }

  /**
   * Wraps an interaction that is already computed, so its task is ready to send on the next pass.
   */
  @NotNull Future<@NotNull Boolean> send(@Nullable ClangPlannedInteraction interaction) {
    return interaction != null ?
           send(new CompletedInteractionPromise(interaction)) :
           CompletableFuture.completedFuture(false);
  }

  /**
   * Posts directly and bypasses the queue, supersession and dependency ordering.
   */
  @NotNull Future<@NotNull Boolean> sendImmediately(@NotNull ClangInteraction request) {
    CompletableFuture<Boolean> future = myServerAccessor.post(request);
    return future != null ? future : CompletableFuture.completedFuture(false);
  }

  /**
   * Blocks until the executor has dealt with a marker task queued behind everything queued so far.
   */
  void waitUntilTasksFinished() {
    assert myServerAccessor.isRunningSynchronously() || !ApplicationManager.getApplication().isWriteAccessAllowed()
      : "Holding write lock here can result in a deadlock, because there could be pending tasks requiring read lock!";

    CompletableFuture<Object> waitFuture = new CompletableFuture<>();
    ClangInteraction fakeInteraction =
      ClangInteraction.newInteraction("Wait").
        action(server -> waitFuture.complete(null)).
        onSkipped(() -> waitFuture.complete(null)).
        create();
    // Being non-rearrangeable, the marker is held back while any earlier task is still kept, so
    // the wait ends only after all earlier tasks were sent or rejected; completing from both the
    // action and the skip handler ends the wait either way.
    ClangInteractionPromise promise = new ClangInteractionPromiseImpl.Builder<>(fakeInteraction).
      setRearrangeable(false).
      create();
    ClangRequestTask task = new ClangRequestTask(promise);
    addTask(task);
    notifyExecutor();

    try {
      // Any failure, including interruption, is rethrown wrapped in a RuntimeException.
      waitFuture.get();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The flag is set before the wake-up so the loop sees it and rejects the remaining tasks;
   * shutdown only stops new submissions, and the loop returns on its own.
   */
  @NotNull ClangStopData stop() {
    myIsStopped.set(true);
    if (myTimerFuture != null) {
      myTimerFuture.cancel(true);
    }
    notifyExecutor();
    myExecutorService.shutdown();
    return myServerAccessor.stop();
  }

  /**
   * Only change notifications get the task type that can supersede earlier tasks.
   */
  private static @NotNull ClangRequestTask createTask(@NotNull ClangInteractionPromise clangRequestPromise) {
    if (clangRequestPromise.getInteractionClass().equals(ClangChangeNotification.class)) {
      return new ClangChangeFileTask(clangRequestPromise);
    }
    return new ClangRequestTask(clangRequestPromise);
  }

  /**
   * Walks back from the tail and removes, with rejection, each consecutive task the new one
   * supersedes, stopping at the first it does not. E.g. with [change f v1, change f v2] a new
   * change f v3 removes both, but with [change f v1, other, change f v2] it removes only v2.
   */
  private void addTask(@NotNull ClangRequestTask task) {
    synchronized (myQueue) {
      ListIterator<ClangRequestTask> iterator = myQueue.listIterator(myQueue.size());
      while (iterator.hasPrevious()) {
        ClangRequestTask last = iterator.previous();
        if (task.canEat(last)) {
          last.onRejected();
          iterator.remove();
        }
        else {
          break;
        }
      }
      myQueue.add(task);
    }
  }

  /**
   * Copies and clears under one lock, so each task is handed to the executor exactly once.
   */
  private @NotNull List<ClangRequestTask> takeTasks() {
    List<ClangRequestTask> toProcess;
    synchronized (myQueue) {
      toProcess = new ArrayList<>(myQueue);
      myQueue.clear();
    }
    return toProcess;
  }

  /**
   * Returns at once if a wake-up is pending; several notifies before this point collapse into one
   * pass. An interrupt is logged and also ends the wait.
   */
  private void waitForEvent() {
    synchronized (myExecutorMonitor) {
      while (!myExecutorMonitor.get()) {
        try {
          myExecutorMonitor.wait();
        }
        catch (InterruptedException ex) {
          LOG.warn(ex);
          break;
        }
      }
      myExecutorMonitor.set(false);
    }
  }

  private void notifyExecutor() {
    synchronized (myExecutorMonitor) {
      myExecutorMonitor.set(true);
      myExecutorMonitor.notifyAll();
    }
  }

  /**
   * Pairs a promise with the future handed back to the caller; the future completes false on
   * rejection.
   */
  private static class ClangRequestTask {
    private final @NotNull CompletableFuture<@NotNull Boolean> myTaskFuture;
    protected final @NotNull ClangInteractionPromise myRequestPromise;

    ClangRequestTask(@NotNull ClangInteractionPromise requestPromise) {
      myTaskFuture = new CompletableFuture<>();
      this.myRequestPromise = requestPromise;
    }

    private @NotNull ClangInteractionPromise getRequestPromise() {
      return myRequestPromise;
    }

    private @NotNull CompletableFuture<@NotNull Boolean> getTaskFuture() {
      return myTaskFuture;
    }

    protected boolean isImmediateTask() {
      return myRequestPromise.isImmediate();
    }

    /**
     * True once the interaction future is done, whether normally, exceptionally or by
     * cancellation.
     */
    protected final boolean isReady() {
      return myRequestPromise.getInteraction().isDone();
    }

    /**
     * Plain tasks never supersede anything, so addTask stops at them.
     */
    protected boolean canEat(@NotNull ClangRequestTask last) {
      return false;
    }

    /**
     * Completing the caller's future has no effect if it is already complete. A normally computed
     * interaction is told of the rejection; otherwise the promise's own rejected handler runs, if
     * it has one.
     */
    protected void onRejected() {
      if (LOG.isTraceEnabled()) LOG.trace("Rejected " + this);
      myTaskFuture.complete(false);
      ClangInteraction request = CidrConcurrentUtilsKt.getIfCompletedNormally(myRequestPromise.getInteraction());
      if (request != null) {
        request.onRejected();
      } else {
        Runnable rejectedHandler = myRequestPromise.getRejectedHandler();
        if (rejectedHandler != null) {
          rejectedHandler.run();
        }
      }
    }

    @Override
    public String toString() {
      ClangInteraction interaction = CidrConcurrentUtilsKt.getIfCompletedNormally(myRequestPromise.getInteraction());
      String clazz = myRequestPromise.getInteractionClass().getSimpleName();
      // Falls back to the interaction class name while the interaction is not computed, and to
      // "unknown" for a class with a blank simple name.
      String type = interaction != null ? interaction.getName() : clazz.isBlank() ? "unknown" : clazz;
      return "task for " + type;
    }
  }

  private static class ClangChangeFileTask extends ClangRequestTask {

    ClangChangeFileTask(@NotNull ClangInteractionPromise requestPromise) {
      super(requestPromise);
    }

    @Override
    protected boolean canEat(@NotNull ClangRequestTask last) {
      if (!(last instanceof ClangChangeFileTask)) return false;

      if (!myRequestPromise.getInteraction().isDone() || !last.myRequestPromise.getInteraction().isDone()) return false;

      ClangInteraction thisRequest = CidrConcurrentUtilsKt.getIfCompletedNormally(myRequestPromise.getInteraction());
      ClangInteraction otherRequest = CidrConcurrentUtilsKt.getIfCompletedNormally(last.myRequestPromise.getInteraction());

      assert thisRequest instanceof ClangChangeNotification && otherRequest instanceof ClangChangeNotification;

      ClangChangeNotification thisChange = (ClangChangeNotification)thisRequest;
      ClangChangeNotification otherChange = (ClangChangeNotification)otherRequest;
      return thisChange.getUrl().contentEquals(otherChange.getUrl()) && thisChange.getVersion() >= otherChange.getVersion();
    }
  }

  private class ExecutorRunnable implements Runnable {
    /**
     * Compared by identity, so each stuck task gets its completion callback only once, however
     * many passes find it stuck.
     */
    private final @NotNull Set<ClangRequestTask> myKnownStuckTasks = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void run() {
      try {
        // Touched only by this thread; a task stays here across passes until it is sent or
        // rejected.
        var executorQueue = new LinkedList<ClangRequestTask>();

        while (true) {
          waitForEvent();

          // On stop, everything still waiting here is rejected so no caller is left waiting. Tasks
          // still in the shared queue are taken and rejected too.
          if (myIsStopped.get()) {
            executorQueue.addAll(takeTasks());
            executorQueue.forEach(ClangRequestTask::onRejected);
            return;
          }

          List<ClangRequestTask> newEvents = takeTasks();
          executorQueue.addAll(newEvents);

          if (LOG.isTraceEnabled()) {
            LOG.trace("Taken " + newEvents.size() + " new tasks to execute" + attachTasksListToMessage(newEvents) +
                      "Total tasks pool is " + executorQueue.size() + attachTasksListToMessage(executorQueue));
          }

          // Each newly stuck task wakes the loop when its interaction completes, so it is retried
          // without waiting for the timer.
          List<ClangRequestTask> stuckTasks = sendPending(executorQueue.iterator());
          if (stuckTasks != null) {
            assert !executorQueue.isEmpty();
            for (ClangRequestTask task : stuckTasks) {
              if (!myKnownStuckTasks.contains(task)) {
                myKnownStuckTasks.add(task);
                task.getRequestPromise().getInteraction().whenComplete((res, e) -> notifyExecutor());
              }
            }
          }

          // Drops tasks whose interactions are done so the set does not keep them after their
          // callbacks have fired.
          myKnownStuckTasks.removeIf(ClangRequestTask::isReady);

          if (LOG.isTraceEnabled()) {
            LOG.trace("Currently there are " + myKnownStuckTasks.size() + " known stuck tasks" +
                      attachTasksListToMessage(myKnownStuckTasks));
          }
        }
      }
      catch (Throwable ex) {
        LOG.error(ex);
      }
    }

    private static @NotNull String attachTasksListToMessage(@NotNull Collection<ClangRequestTask> tasks) {
      StringBuilder msg = new StringBuilder(tasks.isEmpty() ? "." : ":\n");
      for (ClangRequestTask task : tasks) {
        msg.append(" - ").append(task.toString()).append("\n");
      }
      return msg.toString();
    }

    /**
     * Tasks go in queue order. A task is kept if it depends on an earlier kept task; otherwise it
     * is sent or rejected and removed, or kept and reported as stuck if not ready. Kept tasks of
     * both kinds feed the dependencies. E.g. with A stuck writing (f, X), B reading (f, X) and C
     * reading (g, Y), B is kept and C is sent. Returns null when nothing is stuck.
     */
    private @Nullable List<ClangRequestTask> sendPending(@NotNull Iterator<ClangRequestTask> iterator) {
      List<ClangRequestTask> stuckRequests = null;
      DependenciesManager dependencies = new DependenciesManager();

      while (iterator.hasNext()) {
        ClangRequestTask task = iterator.next();
        if (dependencies.isDependent(task.getRequestPromise())) {
          dependencies.mergeNext(task.getRequestPromise());
        }
        else if (trySendOne(task)) {
          iterator.remove();
        }
        else {
          dependencies.mergeNext(task.getRequestPromise());
          if (stuckRequests == null) stuckRequests = new ArrayList<>();
          stuckRequests.add(task);
        }
      }

      return stuckRequests;
    }

    // computes and tries to send the next request asynchronously;
    // returns true if interaction is ready and sent (server accepted/rejected),
    // false if interaction is not computed completely and cannot be delivered at the moment
    private boolean trySendOne(@NotNull ClangRequestTask task) {
      CompletableFuture<? extends ClangInteraction> futureRequest = task.getRequestPromise().getInteraction();
      try {
        ClangInteraction request = futureRequest.get(100, TimeUnit.MILLISECONDS);
        // A null interaction or a caller future that was already cancelled counts as rejection,
        // not as a send.
        if (request != null && !task.getTaskFuture().isCancelled()) {
          CompletableFuture<Boolean> post = myServerAccessor.post(request);
          if (post != null) {
            if (LOG.isTraceEnabled()) LOG.trace("Sent " + task);
            // A null post also counts as rejection; otherwise the caller's future is tied to the
            // post future.
            ClangUtils.tie(task.getTaskFuture(), post);
          } else {
            task.onRejected();
          }
        }
        else {
          task.onRejected();
        }
        return true;
      }
      catch (TimeoutException e) {
        // interaction is not computed completely, cannot deliver to the server
        return false;
      }
      catch (CancellationException e) {
        task.onRejected();
        return true;
      }
      catch (ExecutionException e) {
        // ControlFlowException causes are expected and rejected without logging.
        if (!(e.getCause() instanceof ControlFlowException)) {
          LOG.warn(e);
        }
        task.onRejected();
        return true;
      }
      catch (Throwable thr) {
        LOG.warn(thr);
        task.onRejected();
        return true;
      }
    }
  }

  /**
   * Collects what the kept tasks of one pass read and write, keyed by the pair's string with a set
   * of properties per key; a new instance is used for each pass.
   */
  private static class DependenciesManager {
    /**
     * Supplies a fresh empty set for each new key in computeIfAbsent.
     */
    private static final Function<String, Set<ClangProperty>> EMPTY_PROPERTY_SET = (u) -> EnumSet.noneOf(ClangProperty.class);

    private boolean hasRequests = false;
    /**
     * Once a non-rearrangeable task is kept, every later task in the pass is held.
     */
    private boolean hasNotRearrangeable = false;
    private final @NotNull Map<String, Set<ClangProperty>> myReadAccessedProperties = new HashMap<>();
    private final @NotNull Map<String, Set<ClangProperty>> myWriteAccessedProperties = new HashMap<>();

    void mergeNext(@NotNull ClangInteractionPromise promise) {
      if (!promise.isRearrangeable()) {
        hasNotRearrangeable = true;
      }

      List<Pair<String, ClangProperty>> readProperties = promise.getReadProperties();
      if (readProperties != null) {
        for (Pair<String, ClangProperty> p : readProperties) {
          var properties = myReadAccessedProperties.computeIfAbsent(p.first, EMPTY_PROPERTY_SET);
          properties.add(p.second);
        }
      }

      List<Pair<String, ClangProperty>> writeProperties = promise.getWrittenProperties();
      if (writeProperties != null) {
        for (Pair<String, ClangProperty> p : writeProperties) {
          var properties = myWriteAccessedProperties.computeIfAbsent(p.first, EMPTY_PROPERTY_SET);
          properties.add(p.second);
        }
      }

      hasRequests = true;
    }

    /**
     * A task must wait if it is non-rearrangeable and any task was kept before it, if a kept task
     * is non-rearrangeable, or if it conflicts on the same key and property: read after write,
     * write after read, or write after write. Two reads never conflict, e.g. reads of (f, X) after
     * a kept read of (f, X) may go ahead.
     */
    boolean isDependent(@NotNull ClangInteractionPromise promise) {
      if (hasRequests && !promise.isRearrangeable()) {
        return true;
      }
      if (hasNotRearrangeable) {
        return true;
      }
      if (promise.getReadProperties() != null) {
        for (Pair<String, ClangProperty> p : promise.getReadProperties()) {
          var writeProperties = myWriteAccessedProperties.get(p.first);
          if (writeProperties != null && writeProperties.contains(p.second)) {
            return true;
          }
        }
      }

      if (promise.getWrittenProperties() != null) {
        for (Pair<String, ClangProperty> p : promise.getWrittenProperties()) {
          var readProperties = myReadAccessedProperties.get(p.first);
          if (readProperties != null && readProperties.contains(p.second)) {
            return true;
          }
          var writeProperties = myWriteAccessedProperties.get(p.first);
          if (writeProperties != null && writeProperties.contains(p.second)) {
            return true;
          }
        }
      }
      return false;
    }
  }

  /**
   * Presents an already computed planned interaction as a promise whose future is always complete;
   * with no rejected handler, rejection reaches only the interaction's own onRejected.
   */
  private static class CompletedInteractionPromise implements ClangInteractionPromise {
    private final @NotNull ClangPlannedInteraction myPlannedInteraction;

    private CompletedInteractionPromise(@NotNull ClangPlannedInteraction plannedInteraction) {
      myPlannedInteraction = plannedInteraction;
    }

    @Override
    public @NotNull Class<? extends ClangInteraction> getInteractionClass() {
      return myPlannedInteraction.getClass();
    }

    @Override
    public @NotNull CompletableFuture<? extends ClangInteraction> getInteraction() {
      return CompletableFuture.completedFuture(myPlannedInteraction);
    }

    @Override
    public @Nullable Runnable getRejectedHandler() {
      return null;
    }

    @Override
    public @Nullable List<Pair<String, ClangProperty>> getWrittenProperties() {
      return myPlannedInteraction.getWrittenProperties();
    }

    @Override
    public @Nullable List<Pair<String, ClangProperty>> getReadProperties() {
      return myPlannedInteraction.getReadProperties();
    }

    @Override
    public boolean isRearrangeable() {
      return myPlannedInteraction.isRearrangeable();
    }

    @Override
    public boolean isImmediate() {
      return myPlannedInteraction.isImmediate();
    }
  }
}
