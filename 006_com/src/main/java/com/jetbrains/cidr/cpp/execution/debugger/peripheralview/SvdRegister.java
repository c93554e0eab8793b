package com.jetbrains.cidr.cpp.execution.debugger.peripheralview;

import com.jetbrains.cidr.execution.debugger.backend.LLMemoryHunk;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A register of a peripheral: {@code bitSize} bits at {@code address}, read from the target's memory little-endian
 * (see {@link SvdRegisterBigEndian} for the other order), with the state of its last read or write.
 */
public class SvdRegister extends SvdValue<SvdField> {
  private enum State { NO_VALUE, VALUE, WRITE_PENDING, FAILED }

  private final @NotNull String myPeripheralName;
  private final Address myAddress;
  private final int myBitSize;
  private final @Nullable RegisterReadAction myReadAction;
  protected long value;
  private State myState = State.NO_VALUE;
  private String myError;
  private boolean myChanged;

  public SvdRegister(final @NotNull String peripheralName,
                     final @NotNull String name,
                     final @NotNull String description,
                     final Address address,
                     final int bitSize,
                     final @NotNull RegisterAccess access,
                     final @Nullable RegisterReadAction readAction) {
    super(name, description, access);
    myPeripheralName = peripheralName;
    myAddress = address;
    myBitSize = bitSize;
    myReadAction = readAction;
  }

  public @NotNull String getPeripheralName() { return myPeripheralName; }

  public Address getAddress() { return myAddress; }

  @Override
  public int getBitSize() { return myBitSize; }

  public int getByteSize() { return (myBitSize + 7) / 8; }

  public @Nullable RegisterReadAction getReadAction() { return myReadAction; }

  @Override
  public long getBitMask() { return myBitSize >= 64 ? -1L : (1L << myBitSize) - 1; }

  @Override
  public long getValue() { return value; }

  /** A new value from the user: it is to be written to the target. */
  @Override
  public void setValue(long newValue) {
    myChanged = newValue != value;
    value = newValue & getBitMask();
    myState = State.WRITE_PENDING;
  }

  public void addField(@NotNull SvdField field) { addChild(field); }

  /** Takes the register's value from [hunk], a read of the target's memory that holds it. */
  public void updateValue(@NotNull LLMemoryHunk hunk) {
    int offset = (int)(myAddress.getUnsignedLongValue() - hunk.getAddress().getUnsignedLongValue());
    if (offset < 0 || offset + getByteSize() > hunk.getBytes().size()) {
      markNoValue("No memory read at " + myAddress, true);
      return;
    }
    long newValue = readValue(hunk, offset, getByteSize()) & getBitMask();
    myChanged = myState == State.VALUE && newValue != value;
    value = newValue;
    myState = State.VALUE;
    myError = null;
  }

  protected long readValue(LLMemoryHunk hunk, int offset, int byteSize) {
    long result = 0;
    for (int i = byteSize - 1; i >= 0; i--) {
      result = (result << 8) | (hunk.getBytes().get(offset + i) & 0xFF);
    }
    return result;
  }

  /** The value as the target's memory holds it, least significant byte first. */
  public byte[] getBytes() {
    byte[] bytes = new byte[getByteSize()];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte)(value >> (i * 8));
    }
    return bytes;
  }

  public boolean isWritePending() { return myState == State.WRITE_PENDING; }

  public boolean isFailed() { return myState == State.FAILED; }

  public boolean hasValue() { return myState == State.VALUE || myState == State.WRITE_PENDING; }

  public boolean getChanged() { return myChanged; }

  public @Nullable String getError() { return myError; }

  public void markWriteSuccess() {
    myState = State.VALUE;
    myError = null;
  }

  /** The register has no known value: [message] tells why; [failed] marks a failed read or write rather than none yet. */
  public void markNoValue(@Nullable String message, boolean failed) {
    myState = failed ? State.FAILED : State.NO_VALUE;
    myError = message;
    myChanged = false;
  }

  @Override
  public @NotNull String getDisplayValue() {
    if (myState == State.FAILED || myState == State.NO_VALUE) return myError != null ? myError : "";
    return super.getDisplayValue();
  }
}
