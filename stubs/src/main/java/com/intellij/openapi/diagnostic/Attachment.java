// Stand-in for the host platform's Attachment: a named piece of data added to an error report.
package com.intellij.openapi.diagnostic;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Attachment {
  private final String myPath;
  private final byte[] myBytes;

  public Attachment(String path, byte[] bytes) { myPath = path; myBytes = bytes; }
  public Attachment(String path, String content) { this(path, content.getBytes(StandardCharsets.UTF_8)); }

  public String getPath() { return myPath; }
  public String getName() { int i = myPath.replace('\\', '/').lastIndexOf('/'); return myPath.substring(i + 1); }
  public InputStream openContentStream() { return new ByteArrayInputStream(myBytes); }
}
