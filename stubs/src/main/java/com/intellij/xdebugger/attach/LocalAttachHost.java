// Stand-in for the host platform's LocalAttachHost: this machine, its processes read from the OS.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalAttachHost implements XAttachHost {
  public static final LocalAttachHost INSTANCE = new LocalAttachHost();

  @Override
  public List<ProcessInfo> getProcessList() {
    String me = System.getProperty("user.name");
    List<ProcessInfo> result = new ArrayList<>();
    ProcessHandle.allProcesses().forEach(p -> {
      ProcessHandle.Info info = p.info();
      String command = info.command().orElse("");
      if (command.isEmpty()) return;
      String args = String.join(" ", info.arguments().orElse(new String[0]));
      String name = command.substring(Math.max(command.lastIndexOf('/'), command.lastIndexOf('\\')) + 1);
      boolean own = info.user().map(u -> u.equals(me)).orElse(false);
      result.add(new ProcessInfo((int)p.pid(), args.isEmpty() ? command : command + " " + args, name, args, own));
    });
    return result;
  }
}
