// Stand-in for the host platform's ConcurrentList: a list that threads may use at once.
package com.intellij.util.containers;

import java.util.List;

public interface ConcurrentList<E> extends List<E> { }
