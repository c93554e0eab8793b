package com.intellij.platform.ide.bootstrap;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

// Stand-in for the host platform's StartupUtil: whether this start is the first one, completed by whoever knows.
public final class StartupUtil {
  public static final CompletableDeferred<Boolean> isInitialStart = CompletableDeferredKt.<Boolean>CompletableDeferred((Job) null);
}
