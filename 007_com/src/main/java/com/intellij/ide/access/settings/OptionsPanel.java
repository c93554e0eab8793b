package com.intellij.ide.access.settings;

import com.intellij.ide.remote.proxy.AccessModel;
import com.intellij.ide.remote.access.proxy.CardState;
import com.intellij.ide.remote.access.proxy.ModelBase;
import com.intellij.ide.remote.CardStep;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;

class OptionsPanel extends BannerPanel<AccessModel> {
  private JButton actionButton;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  OptionsPanel(@NotNull AccessModel model, long key) {
    super((byte) (int) ((key ^ 0x69dbd7812f17L) >>> 56), (int) ((key ^ 0x69dbd7812f17L) << 8 >>> 32), (int) ((key ^ 0x69dbd7812f17L) << 40 >>> 40), model);
    if (model == null) {
      throwFormattedError(0);
    }
  }


  @Override
  @NotNull
  JPanel createMainPanel(long key) {
    try {
      // every reflective lookup below is unlocked by its own part of the key
      long layoutKey = key ^ 0x7dfe21acf5beL;
      long htmlKey = key ^ 0x527e7ac9c6bbL;
      int htmlKeyHigh = (int) (htmlKey >>> 56);
      int htmlKeyMiddle = (int) (htmlKey << 8 >>> 32);
      int htmlKeyLow = (int) (htmlKey << 40 >>> 40);
      long messageKey = key ^ 0x570be8b32757L;
      long buttonKey = key ^ 0x7358ea584866L;
      int buttonKeyHigh = (int) (buttonKey >>> 56);
      int buttonKeyMiddle = (int) (buttonKey << 8 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 40 >>> 40);
      long stepKey = key ^ 0x4bba9326d99bL;
      int stepKeyHigh = (int) (stepKey >>> 56);
      int stepKeyMiddle = (int) (stepKey << 8 >>> 32);
      int stepKeyLow = (int) (stepKey << 40 >>> 40);
      long bindKey = key ^ 0x423a91082b19L;
      int bindKeyHigh = (int) (bindKey >>> 56);
      int bindKeyMiddle = (int) (bindKey << 8 >>> 32);
      int bindKeyLow = (int) (bindKey << 40 >>> 40);
      long listenerKey = key ^ 0x3fd99847d100L;
      int listenerKeyHigh = (int) (listenerKey >>> 56);
      int listenerKeyMiddle = (int) (listenerKey << 8 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      long extraButtonKey = key ^ 0x2d061c9c0763L;
      long rowKey = key ^ 0x5232d858d10aL;
      int rowKeyHigh = (int) (rowKey >>> 56);
      int rowKeyMiddle = (int) (rowKey << 8 >>> 32);
      int rowKeyLow = (int) (rowKey << 40 >>> 40);
      long checkKey = key ^ 0x39c98e191ae8L;
      long showKey = key ^ 0x1544af1f4b27L;
      long stateKey = key ^ 0x67aee350a0d0L;
      long signalKey = key ^ 0x7647d545a6edL;

      Object[] mainArgs = ReflectionHelper.arguments(layoutKey, new GridBagLayout());
      Method createMain = ReflectionHelper.findMethod(2418730283729243237L, key);
      JBPanel mainPanel;
      try {
        mainPanel = (JBPanel) createMain.invoke(null, mainArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      boolean guest = FeatureFlags.isGuest();

      Object[] htmlArgs = ReflectionHelper.arguments((byte) htmlKeyHigh, htmlKeyMiddle, htmlKeyLow);
      Method createHtml = ReflectionHelper.findMethod(2391707339031138695L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstMessageArgs = ReflectionHelper.arguments(messageKey,
          decodeString(1236383310 - (char) -24440, 1236383310 - 23888, (int) key), new Object[0]);
      Method firstMessageMethod = ReflectionHelper.findMethod(2499781871324857837L, key);
      Object firstMessage;
      try {
        firstMessage = firstMessageMethod.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMessageArgs = ReflectionHelper.arguments(messageKey,
          decodeString(1236383310 - (char) -24441, 1236383310 - 22073, (int) key), new Object[0]);
      Method secondMessageMethod = ReflectionHelper.findMethod(2499781871324857837L, key);
      Object secondMessage;
      try {
        secondMessage = secondMessageMethod.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      byte buttonKeyByte = (byte) buttonKeyHigh;
      AccessModel model = (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this);
      Object[] checkModelArgs = ReflectionHelper.arguments(model);
      Method checkModel = ReflectionHelper.findMethod(2420846255045737129L, key);
      try {
        checkModel.invoke(null, checkModelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.arguments(firstMessage, buttonKeyByte, secondMessage, buttonKeyMiddle,
          (Supplier<CompletionStage>) () -> model.refresh(), buttonKeyLow);
      Method createButton = ReflectionHelper.findMethod(2325701336192043061L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.findField(2391806744277177126L, key).set(this, button);

      StepPanel stepPanel = new StepPanel(this, (byte) stepKeyHigh, stepKeyMiddle,
          (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this), stepKeyLow);

      Object[] bindArgs = ReflectionHelper.arguments((byte) bindKeyHigh,
          (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this), bindKeyMiddle,
          ReflectionHelper.findField(2391806744277177126L, key).get(this), bindKeyLow);
      Method bind = ReflectionHelper.findMethod(2317964744972993484L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bottomArgs = ReflectionHelper.arguments(layoutKey, new BorderLayout());
      Method createBottom = ReflectionHelper.findMethod(2418730283729243237L, key);
      JBPanel bottomPanel;
      try {
        bottomPanel = (JBPanel) createBottom.invoke(null, bottomArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      mainPanel.add(bottomPanel, constraints.nextLine());

      AccessModel listenerModel = (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.arguments((byte) listenerKeyHigh,
          ReflectionHelper.findField(2413961010815596044L, key).get(null),
          ReflectionHelper.findField(2397020431602634135L, key).get(null), listenerKeyMiddle,
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 125058050652274L;
              long stepMethodKey = lambdaKey ^ 0x5f2e716866a0L;
              bottomPanel.removeAll();
              CardState state = (CardState) pair.first;
              Boolean allowed = (Boolean) pair.second;
              boolean enabled = FeatureFlags.isFlagEnabled();
              Object[] stepArgs = ReflectionHelper.arguments(stepMethodKey);
              Method getStep = ReflectionHelper.findMethod(8802696298925940082L, lambdaKey);
              Object stepValue;
              try {
                stepValue = getStep.invoke(state, stepArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              CardStep step = (CardStep) stepValue;
              if (!enabled) {
                return;
              }
              if (step != null) {
                JPanel shown;
                if (step == (CardStep) ReflectionHelper.findField(8736752542876627675L, lambdaKey).get(null)) {
                  shown = stepPanel;
                } else {
                  shown = allowed.booleanValue() ? htmlPanel : null;
                }
                if (shown != null) {
                  bottomPanel.add(shown, decodeString(1487906640 - 22776, -1487906640 - -17725, (int) lambdaKey));
                }
              }

              revalidate();
              repaint();
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          }, listenerKeyLow);
      Method addListener = ReflectionHelper.findMethod(2419204628991067711L, key);
      try {
        addListener.invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) ReflectionHelper.findField(2391806744277177126L, key).get(this);
      Object[] extraButtonArgs = ReflectionHelper.arguments(extraButtonKey);
      Method createExtraButton = ReflectionHelper.findMethod(2393988061835780375L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;

      Object context = this;
      try {
        Object[] rowArgs = ReflectionHelper.arguments((byte) rowKeyHigh, rowKeyMiddle, rowKeyLow, buttons);
        Method createRow = ReflectionHelper.findMethod(2394111040714881532L, key);
        JComponent row;
        try {
          row = (JComponent) createRow.invoke(null, rowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        mainPanel.add(row, constraints.nextLine().insetTop(22));

        mainPanel.add(Box.createVerticalGlue(), constraints.nextLine().weighty(1.0).fillCell());

        if (key > 0L) {
          if (!guest) {
            AccessModel checkedModel = (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this);
            Object[] checkArgs = ReflectionHelper.arguments(checkKey);
            Method check = ReflectionHelper.findMethod(2317879101434016306L, key);
            boolean checked;
            try {
              checked = (Boolean) check.invoke(checkedModel, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (checked) {
              ModelBase base = (ModelBase) ReflectionHelper.findField(2418841945555246653L, key).get(this);
              Object[] titleArgs = ReflectionHelper.arguments(messageKey,
                  decodeString(1236383310 - (char) -24438, -1236383310 - -31434, (int) key), new Object[0]);
              Method titleMethod = ReflectionHelper.findMethod(2499781871324857837L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = ReflectionHelper.arguments(base, mainPanel, showKey, title, null, true);
              Method show = ReflectionHelper.findMethod(2419543164489537172L, key);
              WrapperPanel shownPanel;
              try {
                shownPanel = (WrapperPanel) show.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (shownPanel != null) {
                return shownPanel;
              }
              Object[] failArgs = ReflectionHelper.arguments(1);
              Method fail = ReflectionHelper.findMethod(2318018819947987004L, key);
              try {
                fail.invoke(null, failArgs);
                return shownPanel;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          context = ReflectionHelper.findField(2419283410077125176L, key).get(context);
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }

      try {
        ModelBase base = (ModelBase) ReflectionHelper.findField(2418841945555246653L, key).get(this);
        Object[] stateArgs = ReflectionHelper.arguments(stateKey,
            (AccessModel) ReflectionHelper.findField(2418841945555246653L, key).get(this));
        Method stateMethod = ReflectionHelper.findMethod(2318113004561120549L, key);
        Object state;
        try {
          state = stateMethod.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] signalArgs = ReflectionHelper.arguments(signalKey, context, base, mainPanel, mainPanel, state, null, false);
        Method signal = ReflectionHelper.findMethod(2331053802990979282L, key);
        WrapperPanel result;
        try {
          result = (WrapperPanel) signal.invoke(null, signalArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionHelper.arguments(2);
          Method fail = ReflectionHelper.findMethod(2318018819947987004L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private static JComponent createCenteredPanel(@NotNull long key, @NotNull AccessModel model) {
    try {
      long panelKey = key ^ 0x562ddc06b04bL;
      int panelKeyHigh = (int) (panelKey >>> 56);
      int panelKeyMiddle = (int) (panelKey << 8 >>> 32);
      int panelKeyLow = (int) (panelKey << 40 >>> 40);
      long labelKey = key ^ 0x641855810603L;
      try {
        if (model == null) {
          Object[] failArgs = ReflectionHelper.arguments(3);
          Method fail = ReflectionHelper.findMethod(-9152679506988031764L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] panelArgs = ReflectionHelper.arguments((byte) panelKeyHigh, panelKeyMiddle, panelKeyLow);
      Method createPanel = ReflectionHelper.findMethod(-9132022131031416456L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horiz = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vert = layout.createSequentialGroup();
      layout.setHorizontalGroup(horiz);
      layout.setVerticalGroup(vert);
      Object[] labelArgs = ReflectionHelper.arguments(labelKey, model);
      Method createLabel = ReflectionHelper.findMethod(-9152749433231960260L, key);
      JComponent label;
      try {
        label = (JComponent) createLabel.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        horiz.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, Short.MAX_VALUE);
        vert.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, Short.MAX_VALUE);
        if (key >= 0L && panel == null) {
          Object[] failArgs = ReflectionHelper.arguments(4);
          Method fail = ReflectionHelper.findMethod(-9152679506988031764L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return panel;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long layoutKey = key ^ 0x2f805b653305L;
      long listenerKey = key ^ 0x792f5cc47245L;
      int listenerKeyHigh = (int) (listenerKey >>> 56);
      int listenerKeyMiddle = (int) (listenerKey << 8 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      Object[] panelArgs = ReflectionHelper.arguments(layoutKey, new BorderLayout());
      Method createPanel = ReflectionHelper.findMethod(-1789516614989739298L, key);
      JPanel p;
      try {
        p = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane label = new SwingHelper.HtmlViewerBuilder().create();
      try {
        AccessModel model = (AccessModel) ReflectionHelper.findField(-1789580993419847546L, key).get(this);
        Object[] listenerArgs = ReflectionHelper.arguments((byte) listenerKeyHigh, listenerKeyMiddle,
            ReflectionHelper.findField(-1789829975567937292L, key).get(null), listenerKeyLow,
            (Consumer<String>) text -> {
              try {
                long lambdaKey = 46071656893761L;
                long sourceKey = lambdaKey ^ 0x273f34978ebdL;
                long formatterKey = lambdaKey ^ 0x3c68fae5a040L;
                long convertKey = lambdaKey ^ 0x14f22a26e604L;
                Object[] sourceArgs = ReflectionHelper.arguments(sourceKey);
                Method getSource = ReflectionHelper.findMethod(5488579156395172697L, lambdaKey);
                Object source;
                try {
                  source = getSource.invoke(null, sourceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] formatterArgs = ReflectionHelper.arguments(formatterKey);
                Method getFormatter = ReflectionHelper.findMethod(5488664701039289630L, lambdaKey);
                Object formatter;
                try {
                  formatter = getFormatter.invoke(source, formatterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] convertArgs = ReflectionHelper.arguments(convertKey, text);
                Method convert = ReflectionHelper.findMethod(5657316076657773241L, lambdaKey);
                String html;
                try {
                  html = (String) convert.invoke(formatter, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                label.setText(html);
              } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
              }
            });
        Method addListener = ReflectionHelper.findMethod(-1801049683599741541L, key);
        try {
          addListener.invoke(model, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        p.add(label, decodeString(863620230 - (char) -1784, 863489160 + (char) -11236, (int) key));
        if (keyLow >= 0 && p == null) {
          Object[] failArgs = ReflectionHelper.arguments(5);
          Method fail = ReflectionHelper.findMethod(-1832943420438329721L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return p;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void throwFormattedError(int code) {
    boolean enabled = FeatureFlags.isFlagEnabled();
    String message;
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5:
        message = decodeString(1837208190 + (char) -9231, -1837208190 + -(char) -15175, (int) 74545289648199L);
        break;
      default:
        message = decodeString(1837208190 + (char) -9234, 1837208190 + (char) -10967, (int) 74545289648199L);
        break;
    }
    int size = code;
    if (enabled) {
      switch (code) {
        case 1, 2, 4, 5 -> size = 2;
        default -> size = 3;
      }
    }
    Object[] arr = new Object[size];
    if (enabled) {
      switch (code) {
        case 1, 2, 4, 5 -> arr[0] = decodeString(1837208190 + (char) -9245, -1837208190 + -(char) -21622, (int) 74545289648199L);
        default -> arr[0] = decodeString(1837208190 + (char) -9232, 1837208190 + (char) -17114, (int) 74545289648199L);
      }
    }
    // without the flag every case falls through to the next one
    switch (code) {
      default:
        arr[1] = decodeString(1837208190 + (char) -9246, 1837208190 + (char) -22407, (int) 74545289648199L);
        if (enabled) {
          break;
        }
      case 1:
      case 2:
        arr[1] = decodeString(1837208190 + (char) -9243, 1837208190 + (char) -8628, (int) 74545289648199L);
        if (enabled) {
          break;
        }
      case 4:
        arr[1] = decodeString(1837208190 + (char) -9244, 1837208190 + (char) -10180, (int) 74545289648199L);
        if (enabled) {
          break;
        }
      case 5:
        arr[1] = decodeString(1837208190 + (char) -9241, 1837208190 + (char) -28201, (int) 74545289648199L);
    }
    switch (code) {
      default:
        arr[2] = decodeString(1837208190 + (char) -9242, -1837208190 + -(char) -13704, (int) 74545289648199L);
        if (enabled) {
          break;
        }
      case 1:
      case 2:
      case 4:
      case 5:
        if (enabled) {
          break;
        }
      case 3:
        arr[2] = decodeString(1837208190 + (char) -9239, -1837208190 + -(char) -31053, (int) 74545289648199L);
    }
    message = String.format(message, arr);
    //noinspection IncompleteSwitch
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5:
        throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  // Splits the packed data into length-prefixed chunks and unmasks each of them.
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u000f';
    int pos = -1;
    int key = 54;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 114;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();

      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }

      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      pos = -1;
      key = 127;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes the string in the selected slot once and caches it.
  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 13870) & '\uffff';
    String[] cache = decodedStrings;
    if (cache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 93;
          break;
        case 1:
          shift = 214;
          break;
        case 2:
          shift = 190;
          break;
        case 3:
          shift = 245;
          break;
        case 4:
          shift = 151;
          break;
        case 5:
          shift = 169;
          break;
        case 6:
          shift = 90;
          break;
        case 7:
          shift = 18;
          break;
        case 8:
          shift = 251;
          break;
        case 9:
          shift = 219;
          break;
        case 10:
          shift = 43;
          break;
        case 11:
          shift = 187;
          break;
        case 12:
          shift = 166;
          break;
        case 13:
          shift = 72;
          break;
        case 14:
          shift = 59;
          break;
        case 15:
          shift = 52;
          break;
        case 16:
          shift = 134;
          break;
        case 17:
          shift = 146;
          break;
        case 18:
          shift = 156;
          break;
        case 19:
          shift = 10;
          break;
        case 20:
          shift = 9;
          break;
        case 21:
          shift = 68;
          break;
        case 22:
          shift = 232;
          break;
        case 23:
          shift = 195;
          break;
        case 24:
          shift = 76;
          break;
        case 25:
          shift = 205;
          break;
        case 26:
          shift = 147;
          break;
        case 27:
          shift = 120;
          break;
        case 28:
          shift = 16;
          break;
        case 29:
          shift = 106;
          break;
        case 30:
          shift = 154;
          break;
        case 31:
          shift = 191;
          break;
        case 32:
          shift = 255;
          break;
        case 33:
          shift = 184;
          break;
        case 34:
          shift = 71;
          break;
        case 35:
          shift = 171;
          break;
        case 36:
          shift = 143;
          break;
        case 37:
          shift = 145;
          break;
        case 38:
          shift = 141;
          break;
        case 39:
          shift = 130;
          break;
        case 40:
          shift = 138;
          break;
        case 41:
          shift = 212;
          break;
        case 42:
          shift = 180;
          break;
        case 43:
          shift = 196;
          break;
        case 44:
          shift = 215;
          break;
        case 45:
          shift = 46;
          break;
        case 46:
          shift = 7;
          break;
        case 47:
          shift = 230;
          break;
        case 48:
          shift = 189;
          break;
        case 49:
          shift = 97;
          break;
        case 50:
          shift = 109;
          break;
        case 51:
          shift = 135;
          break;
        case 52:
          shift = 233;
          break;
        case 53:
          shift = 149;
          break;
        case 54:
          shift = 108;
          break;
        case 55:
          shift = 86;
          break;
        case 56:
          shift = 103;
          break;
        case 57:
          shift = 29;
          break;
        case 58:
          shift = 131;
          break;
        case 59:
          shift = 60;
          break;
        case 60:
          shift = 150;
          break;
        case 61:
          shift = 176;
          break;
        case 62:
          shift = 179;
          break;
        case 63:
          shift = 98;
          break;
        case 64:
          shift = 42;
          break;
        case 65:
          shift = 25;
          break;
        case 66:
          shift = 32;
          break;
        case 67:
          shift = 5;
          break;
        case 68:
          shift = 74;
          break;
        case 69:
          shift = 56;
          break;
        case 70:
          shift = 203;
          break;
        case 71:
          shift = 225;
          break;
        case 72:
          shift = 231;
          break;
        case 73:
          shift = 15;
          break;
        case 74:
          shift = 209;
          break;
        case 75:
          shift = 36;
          break;
        case 76:
          shift = 111;
          break;
        case 77:
          shift = 244;
          break;
        case 78:
          shift = 162;
          break;
        case 79:
          shift = 173;
          break;
        case 80:
          shift = 125;
          break;
        case 81:
          shift = 247;
          break;
        case 82:
          shift = 161;
          break;
        case 83:
          shift = 175;
          break;
        case 84:
          shift = 241;
          break;
        case 85:
          shift = 170;
          break;
        case 86:
          shift = 63;
          break;
        case 87:
          shift = 137;
          break;
        case 88:
          shift = 123;
          break;
        case 89:
          shift = 4;
          break;
        case 90:
          shift = 210;
          break;
        case 91:
          shift = 199;
          break;
        case 92:
          shift = 11;
          break;
        case 93:
          shift = 26;
          break;
        case 94:
          shift = 80;
          break;
        case 95:
          shift = 165;
          break;
        case 96:
          shift = 235;
          break;
        case 97:
          shift = 201;
          break;
        case 98:
          shift = 115;
          break;
        case 99:
          shift = 155;
          break;
        case 100:
          shift = 62;
          break;
        case 101:
          shift = 82;
          break;
        case 102:
          shift = 13;
          break;
        case 103:
          shift = 227;
          break;
        case 104:
          shift = 17;
          break;
        case 105:
          shift = 228;
          break;
        case 106:
          shift = 119;
          break;
        case 107:
          shift = 51;
          break;
        case 108:
          shift = 105;
          break;
        case 109:
          shift = 99;
          break;
        case 110:
          shift = 113;
          break;
        case 111:
          shift = 107;
          break;
        case 112:
          shift = 20;
          break;
        case 113:
          shift = 3;
          break;
        case 114:
          shift = 129;
          break;
        case 115:
          shift = 58;
          break;
        case 116:
          shift = 88;
          break;
        case 117:
          shift = 69;
          break;
        case 118:
          shift = 40;
          break;
        case 119:
          shift = 77;
          break;
        case 120:
          shift = 144;
          break;
        case 121:
          shift = 243;
          break;
        case 122:
          shift = 116;
          break;
        case 123:
          shift = 6;
          break;
        case 124:
          shift = 238;
          break;
        case 125:
          shift = 85;
          break;
        case 126:
          shift = 181;
          break;
        case 127:
          shift = 22;
          break;
        case 128:
          shift = 2;
          break;
        case 129:
          shift = 41;
          break;
        case 130:
          shift = 28;
          break;
        case 131:
          shift = 70;
          break;
        case 132:
          shift = 133;
          break;
        case 133:
          shift = 157;
          break;
        case 134:
          shift = 158;
          break;
        case 135:
          shift = 122;
          break;
        case 136:
          shift = 159;
          break;
        case 137:
          shift = 224;
          break;
        case 138:
          shift = 1;
          break;
        case 139:
          shift = 78;
          break;
        case 140:
          shift = 110;
          break;
        case 141:
          shift = 229;
          break;
        case 142:
          shift = 249;
          break;
        case 143:
          shift = 57;
          break;
        case 144:
          shift = 202;
          break;
        case 145:
          shift = 211;
          break;
        case 146:
          shift = 248;
          break;
        case 147:
          shift = 246;
          break;
        case 148:
          shift = 92;
          break;
        case 149:
          shift = 223;
          break;
        case 150:
          shift = 91;
          break;
        case 151:
          shift = 19;
          break;
        case 152:
          shift = 182;
          break;
        case 153:
          shift = 95;
          break;
        case 154:
          shift = 121;
          break;
        case 155:
          shift = 222;
          break;
        case 156:
          shift = 221;
          break;
        case 157:
          shift = 117;
          break;
        case 158:
          shift = 186;
          break;
        case 159:
          shift = 207;
          break;
        case 160:
          shift = 35;
          break;
        case 161:
          shift = 218;
          break;
        case 162:
          shift = 204;
          break;
        case 163:
          shift = 240;
          break;
        case 164:
          shift = 148;
          break;
        case 165:
          shift = 37;
          break;
        case 166:
          shift = 252;
          break;
        case 167:
          shift = 136;
          break;
        case 168:
          shift = 101;
          break;
        case 169:
          shift = 198;
          break;
        case 170:
          shift = 64;
          break;
        case 171:
          shift = 236;
          break;
        case 172:
          shift = 83;
          break;
        case 173:
          shift = 33;
          break;
        case 174:
          shift = 192;
          break;
        case 175:
          shift = 38;
          break;
        case 176:
          shift = 239;
          break;
        case 177:
          shift = 12;
          break;
        case 178:
          shift = 250;
          break;
        case 179:
          shift = 174;
          break;
        case 180:
          shift = 114;
          break;
        case 181:
          shift = 153;
          break;
        case 182:
          shift = 23;
          break;
        case 183:
          shift = 152;
          break;
        case 184:
          shift = 14;
          break;
        case 185:
          shift = 84;
          break;
        case 186:
          shift = 21;
          break;
        case 187:
          shift = 127;
          break;
        case 188:
          shift = 112;
          break;
        case 189:
          shift = 73;
          break;
        case 190:
          shift = 100;
          break;
        case 191:
          shift = 197;
          break;
        case 192:
          shift = 253;
          break;
        case 193:
          shift = 67;
          break;
        case 194:
          shift = 226;
          break;
        case 195:
          shift = 53;
          break;
        case 196:
          shift = 206;
          break;
        case 197:
          shift = 44;
          break;
        case 198:
          shift = 140;
          break;
        case 199:
          shift = 216;
          break;
        case 200:
          shift = 87;
          break;
        case 201:
          shift = 61;
          break;
        case 202:
          shift = 142;
          break;
        case 203:
          shift = 45;
          break;
        case 204:
          shift = 49;
          break;
        case 205:
          shift = 242;
          break;
        case 206:
          shift = 132;
          break;
        case 207:
          shift = 128;
          break;
        case 208:
          shift = 55;
          break;
        case 209:
          shift = 39;
          break;
        case 210:
          shift = 118;
          break;
        case 211:
          shift = 27;
          break;
        case 212:
          shift = 66;
          break;
        case 213:
          shift = 96;
          break;
        case 214:
          shift = 234;
          break;
        case 215:
          shift = 24;
          break;
        case 216:
          shift = 217;
          break;
        case 217:
          shift = 139;
          break;
        case 218:
          shift = 126;
          break;
        case 219:
          shift = 94;
          break;
        case 220:
          shift = 160;
          break;
        case 221:
          shift = 208;
          break;
        case 222:
          shift = 200;
          break;
        case 223:
          shift = 178;
          break;
        case 224:
          shift = 50;
          break;
        case 225:
          shift = 75;
          break;
        case 226:
          shift = 164;
          break;
        case 227:
          shift = 168;
          break;
        case 228:
          shift = 104;
          break;
        case 229:
          shift = 34;
          break;
        case 230:
          shift = 185;
          break;
        case 231:
          shift = 167;
          break;
        case 232:
          shift = 183;
          break;
        case 233:
          shift = 30;
          break;
        case 234:
          shift = 213;
          break;
        case 235:
          shift = 177;
          break;
        case 236:
          shift = 89;
          break;
        case 237:
          shift = 79;
          break;
        case 238:
          shift = 81;
          break;
        case 239:
          shift = 65;
          break;
        case 240:
          shift = 31;
          break;
        case 241:
          shift = 163;
          break;
        case 242:
          shift = 220;
          break;
        case 243:
          shift = 48;
          break;
        case 244:
          shift = 188;
          break;
        case 245:
          shift = 0;
          break;
        case 246:
          shift = 124;
          break;
        case 247:
          shift = 254;
          break;
        case 248:
          shift = 47;
          break;
        case 249:
          shift = 237;
          break;
        case 250:
          shift = 194;
          break;
        case 251:
          shift = 102;
          break;
        case 252:
          shift = 172;
          break;
        case 253:
          shift = 193;
          break;
        case 254:
          shift = 54;
          break;
        default:
          shift = 8;
      }

      int offset = shift;
      int mixed = (salt ^ key) & '\uffff';
      int oddKey = mixed >> 8 & 255;
      int evenKey = mixed & 255;
      evenKey -= offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      oddKey -= offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      cache[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
