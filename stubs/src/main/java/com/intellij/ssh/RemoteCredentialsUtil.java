// Stand-in for the host platform's RemoteCredentialsUtil: builds SSH connections and remote commands from credentials.
package com.intellij.ssh;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.process.SshExecProcess;

public final class RemoteCredentialsUtil {
  private RemoteCredentialsUtil() { }

  public static ConnectionBuilder connectionBuilder(RemoteCredentials credentials, Project project, ProgressIndicator indicator,
                                                    boolean interactive) {
    return new ConnectionBuilder(credentials);
  }

  public static ProcessBuilder processBuilder(ConnectionBuilder connectionBuilder, GeneralCommandLine commandLine) {
    return new ProcessBuilder(connectionBuilder, commandLine);
  }

  /** A command to run over an SSH connection. */
  public static final class ProcessBuilder {
    private final ConnectionBuilder myConnection;
    private final GeneralCommandLine myCommandLine;

    ProcessBuilder(ConnectionBuilder connection, GeneralCommandLine commandLine) {
      myConnection = connection;
      myCommandLine = commandLine;
    }

    public ProcessBuilder withAllocatePty(boolean allocatePty) { return this; }

    public ProcessBuilder withSudo(DialogSshSudoPasswordStringProvider sudoPasswordProvider) { return this; }

    public ProcessBuilder withChangeDir(boolean changeDir) { return this; }

    /** Starts the command on the remote machine; here it fails, since no connection can be made. */
    public SshExecProcess start() throws SshException {
      throw myConnection.noClient();
    }
  }
}
