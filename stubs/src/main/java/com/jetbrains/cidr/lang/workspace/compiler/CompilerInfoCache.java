// Stand-in for the C/C++ engine's CompilerInfoCache: asks the compilers of resolve configurations what they define.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CompilerInfoCache {
  public Session createSession(ProgressIndicator indicator) { return new Session(indicator); }

  /** One round of compiler calls; this stand-in has no compiler engine, so the calls only get recorded. */
  public static class Session {
    private final ProgressIndicator indicator;
    private final List<String> scheduled = new ArrayList<>();

    Session(ProgressIndicator indicator) { this.indicator = indicator; }

    public void schedule(String configurationId, OCResolveConfiguration.ModifiableModel configuration,
                         CidrToolEnvironment environment, String workingDir) {
      scheduled.add(configurationId);
    }

    /** Waits for the scheduled calls and puts their messages by configuration id into [messages]. */
    public void waitForAll(MultiMap<String, Message> messages) {
      if (indicator != null) indicator.checkCanceled();
    }

    public List<String> getScheduled() { return scheduled; }

    public void dispose() { scheduled.clear(); }
  }

  /** A problem a compiler reported. */
  public static class Message {
    public enum Type { ERROR, WARNING }

    private final Type type;
    private final String text;

    public Message(Type type, String text) {
      this.type = type;
      this.text = text;
    }

    public Type getType() { return type; }

    public String getText() { return text; }
  }
}
