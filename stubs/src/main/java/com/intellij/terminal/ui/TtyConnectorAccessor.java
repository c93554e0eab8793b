// Stand-in for the host platform's TtyConnectorAccessor: hands a terminal's connector to callers once it is there.
package com.intellij.terminal.ui;

import com.jediterm.terminal.TtyConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class TtyConnectorAccessor {
  private TtyConnector connector;
  private final List<Consumer<TtyConnector>> waiting = new ArrayList<>();

  public synchronized TtyConnector getTtyConnector() { return connector; }

  /** Sets the connector and calls each consumer that waited for it. */
  public void setTtyConnector(TtyConnector connector) {
    List<Consumer<TtyConnector>> toCall;
    synchronized (this) {
      this.connector = connector;
      toCall = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (Consumer<TtyConnector> consumer : toCall) consumer.accept(connector);
  }

  /** Calls [consumer] with the connector: at once when it is set, else once it is. */
  public void executeWithTtyConnector(Consumer<TtyConnector> consumer) {
    TtyConnector current;
    synchronized (this) {
      current = connector;
      if (current == null) {
        waiting.add(consumer);
        return;
      }
    }
    consumer.accept(current);
  }
}
