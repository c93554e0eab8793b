// Stand-in for the QUIC binding's receive info: where a datagram came from and where it arrived (C struct).
package com.jetbrains.quiche.stubs;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import java.util.Arrays;
import java.util.List;

public class quiche_recv_info extends Structure {
  public Pointer from;
  public int from_len;
  public Pointer to;
  public int to_len;

  public quiche_recv_info(Pointer from, int fromLen, Pointer to, int toLen) {
    this.from = from;
    this.from_len = fromLen;
    this.to = to;
    this.to_len = toLen;
  }

  @Override
  protected List<String> getFieldOrder() { return Arrays.asList("from", "from_len", "to", "to_len"); }
}
