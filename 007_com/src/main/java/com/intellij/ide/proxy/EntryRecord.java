package com.intellij.ide.proxy;

import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.startup.LicenseException;
import com.intellij.licensing.model.Delegate;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntryRecord implements RecordStorage {
  private static final Logger logger;
  @NotNull
  private final ClientId2 owner;
  private final Date startDate;
  private final Date endDate;
  private final String label;
  private final String path;
  private final String name;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table used by decode().
  static {
    long key = 32927594960736L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int length = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      int mask = 32;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int shift = switch (index % 7) {
            case 0 -> 11;
            case 1 -> 118;
            case 2 -> 87;
            case 3 -> 29;
            case 4 -> 45;
            case 5 -> 21;
            default -> 27;
          };
          chars[index] = (char) (chars[index] ^ (mask ^ shift));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (phase) {
          case 0:
            strings[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = data.charAt(position);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[20];
            logger = Logger.getInstance(decode(-1919258010 + -(char) -10051, 1919258010 + (char) -13026, (int) key));
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            data = "";
            length = "".length();
            chunkLength = '\u0017';
            position = -1;
            break;
        }
        mask = 62;
        position++;
        chunk = data.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }

  public EntryRecord(@NotNull ClientId2 owner, Date startDate, Date endDate, @Nullable String label,
                     @NonNls String path, @NonNls String name, long key) {
    this.owner = owner;
    this.path = path;
    this.name = name;
    this.startDate = startDate;
    this.endDate = endDate;
    this.label = label;
  }

  @Override
  public boolean fileExists(long key) {
    try {
      return new File((String) ReflectionHelper.field(-7271057512715260309L, key).get(this)).exists();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean deleteFile(byte high, int middle, int low) {
    try {
      String filePath = (String) ReflectionHelper.field(8375688269919748431L,
          (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40).get(this);
      return FileUtil.delete(new File(filePath));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void save(byte high, Delegate record, int middle, int low) throws ExceptionInfo {
    try {
      long key = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
      long versionKey = key ^ 0xc0b5b895893L;
      long writeKey = key ^ 0x4c552a0c2099L;
      long encodeKey = key ^ 0x115366e0f46bL;
      long contentKey = key ^ 0x572917199e9bL;
      String flag = ConfigProbe.probe();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(-4050655432601783622L, key).get(this)))) {
          // two marker bytes precede the payload
          stream.write(255);
          stream.write(255);
          boolean matches = record instanceof BuildInfo;
          if (flag != null) {
            if (matches) {
              BuildInfo buildInfo = (BuildInfo) record;
              Object[] versionArgs = ReflectionHelper.args(versionKey);
              Method versionMethod = ReflectionHelper.method(-4135904533299743028L, key);
              String version;
              try {
                version = (String) versionMethod.invoke(buildInfo, versionArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] writeArgs = ReflectionHelper.args(stream, writeKey,
                  decode(604494840 + (char) -20917, 604494840 + (char) -13141, (int) key) + version);
              Method writeMethod = ReflectionHelper.method(-4050579235748099987L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (flag != null) {
                return;
              }
            }
            matches = record instanceof EncodedRecord;
          }

          if (middle >= 0 && flag != null) {
            if (matches) {
              Object[] headerArgs = ReflectionHelper.args(stream, writeKey,
                  decode(604494840 + (char) -20918, 604494840 + (char) -19617, (int) key));
              Method headerMethod = ReflectionHelper.method(-4050579235748099987L, key);
              try {
                headerMethod.invoke(null, headerArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] encoderArgs = ReflectionHelper.noArgs();
              Method encoderMethod = ReflectionHelper.method(-4053176727141315503L, key);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] serializeArgs = ReflectionHelper.args((EncodedRecord) record, encodeKey);
              Method serializeMethod = ReflectionHelper.method(-4050498625103434484L, key);
              byte[] bytes;
              try {
                bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] encodeArgs = ReflectionHelper.args(bytes);
              Method encodeMethod = ReflectionHelper.method(-4049079562154291157L, key);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] writeArgs = ReflectionHelper.args(stream, writeKey, encoded);
              Method writeMethod = ReflectionHelper.method(-4050579235748099987L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (flag != null) {
                return;
              }
            }
            matches = record instanceof FolderNode;
          }

          if (matches) {
            Object[] headerArgs = ReflectionHelper.args(stream, writeKey,
                decode(604494840 + (char) -20919, 604625910 - (char) -5562, (int) key));
            Method headerMethod = ReflectionHelper.method(-4050579235748099987L, key);
            try {
              headerMethod.invoke(null, headerArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method contentMethod = ReflectionHelper.method(-4191078979003287786L, key);
            Object content;
            try {
              content = contentMethod.invoke(record, contentArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] writeArgs = ReflectionHelper.args(stream, writeKey, content);
            Method writeMethod = ReflectionHelper.method(-4050579235748099987L, key);
            try {
              writeMethod.invoke(null, writeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
        }
      } catch (Throwable e) {
        Logger log = (Logger) ReflectionHelper.field(-4049631576955866650L, key).get(null);
        String message = e.getMessage();
        log.info(decode(604494840 + (char) -20920, 604625910 - (char) -461, (int) key) + message);
        throw new StorageException(this, e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serialize(EncodedRecord record, long key) throws IOException {
    try {
      long idKey = key ^ 0x6f65a2727a77L;
      long headerKey = key ^ 0x24fc4a58eed6L;
      long assetKey = key ^ 0x59e8fe6d54bdL;
      String flag = ConfigProbe.probe();
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

      try (DataOutputStream out = new DataOutputStream(byteStream)) {
        Object[] idArgs = ReflectionHelper.args(idKey);
        Method idMethod = ReflectionHelper.method(3535679047538359273L, key);
        String id;
        try {
          id = (String) idMethod.invoke(record, idArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        out.writeUTF(id);
        Object[] headerArgs = ReflectionHelper.args(headerKey);
        Method headerMethod = ReflectionHelper.method(3535756333514823246L, key);
        String header;
        try {
          header = (String) headerMethod.invoke(record, headerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (flag != null) {
          header = header != null ? header : "";
        }
        out.writeUTF(header);
        Object[] assetArgs = ReflectionHelper.args(assetKey);
        Method assetMethod = ReflectionHelper.method(3535881094438817116L, key);
        Object asset;
        try {
          asset = assetMethod.invoke(record, assetArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] textArgs = ReflectionHelper.noArgs();
        Method textMethod = ReflectionHelper.method(3720760037844927286L, key);
        String assetText;
        try {
          assetText = (String) textMethod.invoke(asset, textArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (flag != null) {
          assetText = assetText != null ? assetText : "";
        }
        out.writeUTF(assetText);
      }

      return byteStream.toByteArray();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private Delegate resolveTarget(long key, String data) {
    try {
      long entryKey = key ^ 0x373f3cbb5894L;
      long recordKey = key ^ 0x15f87e3b60f2L;
      String flag = ConfigProbe.probe();
      boolean startsWith = data.startsWith(decode(-1409002500 - 17473, 1409002500 + 2399, (int) key));
      if (flag != null) {
        if (startsWith) {
          Object[] entryArgs = ReflectionHelper.args(entryKey,
              data.substring(decode(-1409002500 - 17473, 1409002500 + 2399, (int) key).length()),
              ReflectionHelper.field(4770547057937312625L, key).get(this),
              ReflectionHelper.field(4770620725061264588L, key).get(this));
          Method entryMethod = ReflectionHelper.method(4770663236299619516L, key);
          try {
            return (EncodedRecord) entryMethod.invoke(this, entryArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        startsWith = data.startsWith(decode(-1409002500 - 17474, 1409002500 + 15760, (int) key));
      }

      if (startsWith) {
        Object[] recordArgs = ReflectionHelper.args(data.substring(decode(-1409002500 - 17474,
                1409002500 + 15760, (int) key).length()), recordKey,
            ReflectionHelper.field(4770547057937312625L, key).get(this),
            ReflectionHelper.field(4770620725061264588L, key).get(this));
        Method recordMethod = ReflectionHelper.method(4771341618280353293L, key);
        try {
          return (LicenseRecord) recordMethod.invoke(this, recordArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Writes each char as two bytes, low byte first.
  private static void writeString(OutputStream fs, long key, String s) throws IOException {
    String flag = ConfigProbe.probe();

    for (int index = 0; index < s.length(); ++index) {
      char c = s.charAt(index);
      byte b0 = (byte) (c & 255);
      byte b1 = (byte) (c >> 8 & 255);
      fs.write(b0);
      fs.write(b1);
      if (flag == null) {
        break;
      }
    }

  }

  @Override
  @Nullable
  public Delegate load(long key) {
    try {
      long readKey = key ^ 0x79be0ef7d295L;
      long resolveKey = key ^ 0x13196fe8ab5cL;
      try {
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method readMethod = ReflectionHelper.method(-1625929660549781584L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] resolveArgs = ReflectionHelper.args(resolveKey, text);
        Method resolveMethod = ReflectionHelper.method(-1628029888995946343L, key);
        try {
          return (Delegate) resolveMethod.invoke(this, resolveArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (FileNotFoundException e) {
        // nothing has been stored yet
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-1626698361204433082L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public BuildInfo loadAsset(long key) {
    try {
      long readKey = key ^ 0x7fad13ed3b41L;
      long parseKey = key ^ 0x4c45509333f7L;
      long normalizeKey = key ^ 0x533380604358L;
      long assetKey = key ^ 0x4a14d36c8916L;
      int high = (int) (assetKey >>> 56);
      int middle = (int) (assetKey << 8 >>> 32);
      int low = (int) (assetKey << 40 >>> 40);
      String flag = ConfigProbe.probe();

      try {
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method readMethod = ReflectionHelper.method(52793624256204388L, key);
        Object text;
        try {
          text = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] parseArgs = ReflectionHelper.args(text, parseKey);
        Method parseMethod = ReflectionHelper.method(52869582524417384L, key);
        try {
          return (BuildInfo) parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (IOException e) {
        Object[] normalizeArgs = ReflectionHelper.args(ReflectionHelper.field(52357991862087329L, key).get(this),
            normalizeKey);
        Method normalizeMethod = ReflectionHelper.method(52462659409933150L, key);
        String normalized;
        try {
          normalized = (String) normalizeMethod.invoke(null, normalizeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (flag != null && normalized == null) {
          Object[] envArgs = ReflectionHelper.args(EnvironmentUtil.getValue(decode(-554295030 - -11303,
              554295030 - 8796, (int) key)), normalizeKey);
          Method envMethod = ReflectionHelper.method(52462659409933150L, key);
          try {
            normalized = (String) envMethod.invoke(null, envArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          if (flag != null && normalized == null) {
            Object[] lookupArgs = ReflectionHelper.args(decode(-554295030 - -11302, 554295030 + 6027,
                (int) key), null);
            Method lookupMethod = ReflectionHelper.method(177032561744337085L, key);
            Object fallback;
            try {
              fallback = lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args(fallback, normalizeKey);
            Method fallbackMethod = ReflectionHelper.method(52462659409933150L, key);
            try {
              normalized = (String) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
        }

        Object[] createArgs = ReflectionHelper.args((byte) high, middle, low, normalized);
        Method createMethod = ReflectionHelper.method(52560941735206310L, key);
        try {
          return (BuildInfo) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String normalizePath(String group, long key) {
    String flag = ConfigProbe.probe();
    String prefix = flag;
    if (key > 0L && flag != null) {
      if (group == null) {
        return null;
      }
      group = Strings.toLowerCase(group.strip());
    }

    if (key > 0L) {
      if (prefix == null) {
        return group;
      }
      prefix = decode(1586864490 + 27901, 1586864490 + 28115, (int) key);
    }

    if (!group.startsWith(prefix)) {
      if (flag == null) {
        return group;
      }
      if (!group.startsWith(decode(1586864490 + 27900, -1586864490 - 26796, (int) key))) {
        return null;
      }
    }

    return group;
  }

  @Nullable
  private static BuildInfo parseAsset(String group, long key) {
    try {
      long assetKey = key ^ 0x65183ffbae1L;
      int high = (int) (assetKey >>> 56);
      int middle = (int) (assetKey << 8 >>> 32);
      int low = (int) (assetKey << 40 >>> 40);
      String flag = ConfigProbe.probe();
      StringTokenizer tokenizer = new StringTokenizer(group,
          decode(-1905888870 + -(char) -3376, -1906019940 - -(char) -14561, (int) key));
      if (flag != null) {
        Object[] hasMoreArgs = ReflectionHelper.noArgs();
        Method hasMoreMethod = ReflectionHelper.method(3695236001960284384L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasMoreMethod.invoke(tokenizer, hasMoreArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }

      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(3695459733251406939L, key);
      String next;
      try {
        next = (String) nextMethod.invoke(tokenizer, nextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }

      String prefix = flag;
      if (key > 0L) {
        if (flag != null && next == null) {
          return null;
        }
        prefix = decode(-1905888870 + -(char) -3377, 1906019940 - (char) -12889, (int) key);
      }
      if (flag != null) {
        if (!next.startsWith(prefix)) {
          return null;
        }
        prefix = decode(-1905888870 + -(char) -3377, 1906019940 - (char) -12889, (int) key);
      }
      next = next.substring(prefix.length());

      Object[] createArgs = ReflectionHelper.args((byte) high, middle, low, next);
      Method createMethod = ReflectionHelper.method(3696883138756931153L, key);
      try {
        return (BuildInfo) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String readText(long key) throws IOException {
    try {
      String flag = ConfigProbe.probe();

      String text;
      try (InputStream fs = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(4323078904239886902L, key).get(this)))) {
        // skip the two marker bytes
        fs.read();
        fs.read();
        StringBuilder sb = new StringBuilder();

        while (true) {
          int lowByte = fs.read();
          if (lowByte == -1) {
            break;
          }
          int highByte = fs.read();
          if (key >= 0L && flag != null) {
            if (highByte == -1) {
              break;
            }
            sb.append((char) ((highByte << 8) + lowByte));
          }
          if (flag == null) {
            break;
          }
        }

        text = sb.toString();
      }

      return text;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private LicenseRecord createRecord(String data, long key, Date startDate, Date endDate) {
    try {
      long ownerKey = key ^ 0x5318dd74d2b9L;
      long recordKey = key ^ 0x2aedf83839acL;
      long detailKey = key ^ 0x47acab33a690L;
      String flag = ConfigProbe.probe();

      try {
        Object ownerValue = ReflectionHelper.field(2504351479045295398L, key).get(this);
        Object[] ownerArgs = ReflectionHelper.args(ownerKey);
        Method ownerMethod = ReflectionHelper.method(2310215132137102815L, key);
        String ownerText;
        try {
          ownerText = (String) ownerMethod.invoke(ownerValue, ownerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        return new LicenseRecord(recordKey, data, ownerText, startDate, endDate);
      } catch (LicenseException e) {
        Object[] detailArgs = ReflectionHelper.args(detailKey);
        Method detailMethod = ReflectionHelper.method(2366471144793910441L, key);
        String detail;
        try {
          detail = (String) detailMethod.invoke(e, detailArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        Object target = flag;
        if (key >= 0L) {
          if (target == null) {
            return null;
          }
          target = detail;
        }

        if (key > 0L) {
          if (target != null) {
            message.append(decode(-767545920 + -(char) -16769, 767676990 - (char) -5254, (int) key)).append(detail);
          }
          target = ReflectionHelper.field(2504784883275060456L, key).get(null);
        }

        ((Logger) target).info(message.toString());
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private EncodedRecord createEntry(long key, String text, Date startDate, Date endDate) {
    try {
      long entryKey = key ^ 0x7dfb51ad502cL;
      long detailKey = key ^ 0x656be9b39ef6L;
      String flag = ConfigProbe.probe();

      try {
        Object[] decoderArgs = ReflectionHelper.noArgs();
        Method decoderMethod = ReflectionHelper.method(1952062347104272148L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] decodeArgs = ReflectionHelper.args(text);
        Method decodeMethod = ReflectionHelper.method(1920606648872560610L, key);
        byte[] decodeBytes;
        try {
          decodeBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        EncodedRecord entry;
        try (DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(decodeBytes))) {
          String nodeId = dataInputStream.readUTF();
          String publicHeader = dataInputStream.readUTF();
          String asset = dataInputStream.readUTF();
          Object[] entryArgs = ReflectionHelper.args(publicHeader, nodeId,
              ReflectionHelper.field(1920535246323332416L, key).get(this), startDate, endDate, entryKey,
              new EncodedAsset(asset));
          Method entryMethod = ReflectionHelper.method(1970143753109186997L, key);
          try {
            entry = (EncodedRecord) entryMethod.invoke(null, entryArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        return entry;
      } catch (LicenseException e) {
        Object[] detailArgs = ReflectionHelper.args(detailKey);
        Method detailMethod = ReflectionHelper.method(1779280502279574735L, key);
        String detail;
        try {
          detail = (String) detailMethod.invoke(e, detailArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        Object target = flag;
        if (key >= 0L) {
          if (target == null) {
            return null;
          }
          target = detail;
        }

        if (key > 0L) {
          if (target != null) {
            message.append(decode(-1866567870 - -(char) -6172, 1866567870 - (char) -16284, (int) key))
                .append(detail);
          }
          target = ReflectionHelper.field(1919916986941369486L, key).get(null);
        }

        ((Logger) target).info(message.toString());
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(1919916986941369486L, key).get(null))
            .info(decode(-1866567870 - -(char) -6173, -1866567870 - -(char) -25089, (int) key));
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decrypts a string of the table once and caches it.
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4ec6) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 176;
        case 1 -> 55;
        case 2 -> 163;
        case 3 -> 119;
        case 4 -> 42;
        case 5 -> 132;
        case 6 -> 12;
        case 7 -> 225;
        case 8 -> 236;
        case 9 -> 51;
        case 10 -> 158;
        case 11 -> 84;
        case 12 -> 37;
        case 13 -> 46;
        case 14 -> 127;
        case 15 -> 39;
        case 16 -> 249;
        case 17 -> 61;
        case 18 -> 214;
        case 19 -> 144;
        case 20 -> 243;
        case 21 -> 106;
        case 22 -> 109;
        case 23 -> 7;
        case 24 -> 167;
        case 25 -> 118;
        case 26 -> 135;
        case 27 -> 54;
        case 28 -> 35;
        case 29 -> 83;
        case 30 -> 79;
        case 31 -> 194;
        case 32 -> 177;
        case 33 -> 147;
        case 34 -> 224;
        case 35 -> 94;
        case 36 -> 40;
        case 37 -> 139;
        case 38 -> 238;
        case 39 -> 164;
        case 40 -> 59;
        case 41 -> 111;
        case 42 -> 207;
        case 43 -> 153;
        case 44 -> 22;
        case 45 -> 230;
        case 46 -> 98;
        case 47 -> 86;
        case 48 -> 251;
        case 49 -> 149;
        case 50 -> 189;
        case 51 -> 174;
        case 52 -> 244;
        case 53 -> 169;
        case 54 -> 166;
        case 55 -> 161;
        case 56 -> 156;
        case 57 -> 107;
        case 58 -> 180;
        case 59 -> 187;
        case 60 -> 5;
        case 61 -> 133;
        case 62 -> 199;
        case 63 -> 0;
        case 64 -> 124;
        case 65 -> 78;
        case 66 -> 57;
        case 67 -> 36;
        case 68 -> 208;
        case 69 -> 85;
        case 70 -> 95;
        case 71 -> 13;
        case 72 -> 72;
        case 73 -> 80;
        case 74 -> 66;
        case 75 -> 205;
        case 76 -> 196;
        case 77 -> 100;
        case 78 -> 140;
        case 79 -> 183;
        case 80 -> 165;
        case 81 -> 48;
        case 82 -> 125;
        case 83 -> 121;
        case 84 -> 21;
        case 85 -> 240;
        case 86 -> 110;
        case 87 -> 253;
        case 88 -> 69;
        case 89 -> 11;
        case 90 -> 122;
        case 91 -> 213;
        case 92 -> 67;
        case 93 -> 108;
        case 94 -> 152;
        case 95 -> 91;
        case 96 -> 171;
        case 97 -> 157;
        case 98 -> 27;
        case 99 -> 247;
        case 100 -> 143;
        case 101 -> 178;
        case 102 -> 160;
        case 103 -> 212;
        case 104 -> 26;
        case 105 -> 50;
        case 106 -> 136;
        case 107 -> 216;
        case 108 -> 63;
        case 109 -> 93;
        case 110 -> 185;
        case 111 -> 154;
        case 112 -> 198;
        case 113 -> 89;
        case 114 -> 142;
        case 115 -> 233;
        case 116 -> 116;
        case 117 -> 218;
        case 118 -> 18;
        case 119 -> 223;
        case 120 -> 246;
        case 121 -> 60;
        case 122 -> 242;
        case 123 -> 222;
        case 124 -> 56;
        case 125 -> 245;
        case 126 -> 197;
        case 127 -> 182;
        case 128 -> 101;
        case 129 -> 137;
        case 130 -> 76;
        case 131 -> 52;
        case 132 -> 24;
        case 133 -> 9;
        case 134 -> 38;
        case 135 -> 43;
        case 136 -> 130;
        case 137 -> 201;
        case 138 -> 99;
        case 139 -> 75;
        case 140 -> 14;
        case 141 -> 4;
        case 142 -> 90;
        case 143 -> 87;
        case 144 -> 203;
        case 145 -> 114;
        case 146 -> 49;
        case 147 -> 145;
        case 148 -> 211;
        case 149 -> 170;
        case 150 -> 206;
        case 151 -> 227;
        case 152 -> 73;
        case 153 -> 10;
        case 154 -> 32;
        case 155 -> 192;
        case 156 -> 70;
        case 157 -> 175;
        case 158 -> 45;
        case 159 -> 228;
        case 160 -> 16;
        case 161 -> 28;
        case 162 -> 112;
        case 163 -> 29;
        case 164 -> 102;
        case 165 -> 117;
        case 166 -> 134;
        case 167 -> 20;
        case 168 -> 231;
        case 169 -> 2;
        case 170 -> 210;
        case 171 -> 151;
        case 172 -> 71;
        case 173 -> 68;
        case 174 -> 129;
        case 175 -> 193;
        case 176 -> 159;
        case 177 -> 82;
        case 178 -> 77;
        case 179 -> 41;
        case 180 -> 248;
        case 181 -> 215;
        case 182 -> 34;
        case 183 -> 146;
        case 184 -> 120;
        case 185 -> 188;
        case 186 -> 226;
        case 187 -> 58;
        case 188 -> 97;
        case 189 -> 8;
        case 190 -> 220;
        case 191 -> 204;
        case 192 -> 172;
        case 193 -> 115;
        case 194 -> 219;
        case 195 -> 195;
        case 196 -> 229;
        case 197 -> 74;
        case 198 -> 191;
        case 199 -> 31;
        case 200 -> 65;
        case 201 -> 241;
        case 202 -> 141;
        case 203 -> 221;
        case 204 -> 234;
        case 205 -> 239;
        case 206 -> 179;
        case 207 -> 15;
        case 208 -> 168;
        case 209 -> 113;
        case 210 -> 23;
        case 211 -> 232;
        case 212 -> 155;
        case 213 -> 1;
        case 214 -> 6;
        case 215 -> 123;
        case 216 -> 47;
        case 217 -> 250;
        case 218 -> 255;
        case 219 -> 64;
        case 220 -> 44;
        case 221 -> 104;
        case 222 -> 126;
        case 223 -> 96;
        case 224 -> 173;
        case 225 -> 17;
        case 226 -> 62;
        case 227 -> 103;
        case 228 -> 25;
        case 229 -> 237;
        case 230 -> 92;
        case 231 -> 150;
        case 232 -> 88;
        case 233 -> 162;
        case 234 -> 235;
        case 235 -> 30;
        case 236 -> 53;
        case 237 -> 217;
        case 238 -> 186;
        case 239 -> 184;
        case 240 -> 181;
        case 241 -> 254;
        case 242 -> 252;
        case 243 -> 148;
        case 244 -> 19;
        case 245 -> 202;
        case 246 -> 131;
        case 247 -> 200;
        case 248 -> 138;
        case 249 -> 190;
        case 250 -> 105;
        case 251 -> 81;
        case 252 -> 209;
        case 253 -> 33;
        case 254 -> 3;
        default -> 128;
      };
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
