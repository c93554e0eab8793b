/*
 * Decodes and encodes a register value with the most significant byte first, overriding the
 * byte-order steps of SvdRegister.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview;

import com.jetbrains.cidr.execution.debugger.backend.LLMemoryHunk;
import com.jetbrains.cidr.execution.debugger.memory.Address;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvdRegisterBigEndian extends SvdRegister {
  public SvdRegisterBigEndian(
    final @NotNull String peripheralName,
    final @NotNull String name,
    final @NotNull String description,
    final Address address,
    final int bitSize,
    final @NotNull RegisterAccess access,
    final @Nullable RegisterReadAction readAction
  ) {
    super(peripheralName, name, description, address, bitSize, access, readAction);
  }

  @Override
  protected long readValue(LLMemoryHunk hunk, int offset, int byteSize) {
    long value = 0;
    for (int i = 0; i < byteSize; i++) {
      // Each new byte shifts earlier ones up, so bytes 0x12, 0x34 give 0x1234; the & 0xFF stops
      // negative bytes from sign-extending.
      value = (value << 8) | (hunk.getBytes().get(offset + i) & 0xFF);
    }
    return value;
  }

  @Override
  public byte[] getBytes() {
    // Rounds the bit size up to whole bytes, e.g. 12 bits gives 2.
    byte[] bytes = new byte[(getBitSize() + 7) / 8];
    for (int i = 0; i < bytes.length; i++) {
      // Index 0 takes the highest byte, matching memory order.
      bytes[i] = (byte)(value >> ((bytes.length - i - 1) * 8));
    }
    return bytes;
  }
}
