// Stand-in for the host platform's marker of code that runs under the write lock.
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresWriteLock { }
