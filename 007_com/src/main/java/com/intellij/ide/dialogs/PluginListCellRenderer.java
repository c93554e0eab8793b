package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.clients.ClientId;
import com.intellij.ide.clients.ClientRecord;
import com.intellij.ide.clients.entries.ToleranceVerifier;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.state.model.ClientState;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PluginListCellRenderer implements ListCellRenderer {
  private final Map<String, Icon> iconCache;
  private final AccessSettings model;
  private boolean highlighted;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] decoded = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\u0004';
    int position = -1;
    int salt = 57;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 35;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 23;
            break;
          case 4:
            mask = 71;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 97;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // Switch over to the second packed block
      lastBlob = true;
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0011';
      position = -1;
      salt = 9;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[18];
  }

  public PluginListCellRenderer(
    byte keyPrefix,
    int keyMiddle,
    int keySuffix,
    AccessSettings model) {
    try {
      long key = (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40;
      long loaderKey = key ^ 0x1be50882e71cL;
      this.iconCache = new HashMap<>();
      ReflectionHelper.field(426248030275747057L, key).setBoolean(this, true);
      // Collects plugin logos keyed by product code
      Object[] loaderArgs = ReflectionHelper.args((Consumer<List>) plugins -> {
        try {
          long lambdaKey = 108106313911048L;
          boolean guard = FlowGuard.isActive();
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(5359262890563141497L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          do {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(5357706844041157342L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(5357607340904178128L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            if (guard && descriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object cache = ReflectionHelper.field(5286314164663447368L, lambdaKey).get(this);
            Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
            Method putMethod = ReflectionHelper.method(5374864557037838126L, lambdaKey);
            try {
              putMethod.invoke(cache, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (guard);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, loaderKey);
      Method loaderMethod = ReflectionHelper.method(425855927169556599L, key);
      try {
        loaderMethod.invoke(null, loaderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.model = model;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void loadPluginsAsync(Consumer pluginLoadedCallback, long key) {
    try {
      boolean engaged = FlowGuard.isEngaged();
      if (key > 0L && !engaged) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
          Method groupMethod = ReflectionHelper.method(-2119217955975125982L, key);
          Object groups;
          try {
            groups = groupMethod.invoke(null, pluginArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callbackArgs = ReflectionHelper.args(groups);
          Method acceptMethod = ReflectionHelper.method(-2171385721395770704L, key);
          try {
            acceptMethod.invoke(pluginLoadedCallback, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      else if (!engaged) {
        return;
      }
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      Object[] futureArgs = ReflectionHelper.args(pluginLoadedCallback,
          (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method futureMethod = ReflectionHelper.method(-2092993698321191676L, key);
      try {
        futureMethod.invoke(enabledPluginRawList, futureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setHighlighted(byte keyPrefix, int keyMiddle, boolean highlighted, int keySuffix) {
    try {
      ReflectionHelper.field(-2486451749981232027L,
          (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40).setBoolean(this, highlighted);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Component renderCell(byte keyPrefix,
                              JList list,
                              int keyMiddle,
                              ClientId value,
                              int index,
                              int keySuffix,
                              boolean selected,
                              boolean cellHasFocus) {
    try {
      long key = (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40;
      long recordKey = key ^ 0x425528c18548L;
      int recordKeyPrefix = (int) (recordKey >>> 56);
      int recordKeyMiddle = (int) (recordKey << 8 >>> 32);
      int recordKeySuffix = (int) (recordKey << 40 >>> 40);
      long stateKey = key ^ 0x6391e40ef022L;
      long defaultCheckKey = key ^ 0x76efad87e730L;
      long flagKey = key ^ 0x7a383cd6e5fbL;
      long iconKey = key ^ 0x41254eaa8196L;
      long titleKey = key ^ 0x4af2ac9c6dddL;
      int titleKeyPrefix = (int) (titleKey >>> 56);
      int titleKeyMiddle = (int) (titleKey << 8 >>> 32);
      int titleKeySuffix = (int) (titleKey << 40 >>> 40);
      long subtitleKey = key ^ 0x96d4d957155L;
      int subtitleKeyPrefix = (int) (subtitleKey >>> 56);
      int subtitleKeyMiddle = (int) (subtitleKey << 8 >>> 32);
      int subtitleKeySuffix = (int) (subtitleKey << 40 >>> 40);
      long colorKey = key ^ 0x18f73319296dL;
      int colorKeyPrefix = (int) (colorKey >>> 56);
      int colorKeyMiddle = (int) (colorKey << 8 >>> 32);
      int colorKeySuffix = (int) (colorKey << 40 >>> 40);
      long currentKey = key ^ 0x180e134c64d4L;
      long captionKey = key ^ 0x5614b9c58fc4L;
      long headerKey = key ^ 0x251cd3c2b944L;

      JPanel content = new JPanel(new BorderLayout());
      content.setOpaque(false);
      boolean guard = FlowGuard.isActive();

      Color foreground = UIUtil.getListForeground(selected, true);
      Object settings = ReflectionHelper.field(-8561821246878160018L, key).get(this);
      Object[] recordArgs = ReflectionHelper.args((byte) recordKeyPrefix, recordKeyMiddle, recordKeySuffix, value);
      Method recordMethod = ReflectionHelper.method(-8501392061886189321L, key);
      ClientRecord record;
      try {
        record = (ClientRecord) recordMethod.invoke(settings, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object resolved;
      if (keySuffix < 0) {
        resolved = record;
      } else if (guard && record == null) {
        resolved = null;
      } else {
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(-8432345069519672354L, key);
        try {
          resolved = stateMethod.invoke(record, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientState status = (ClientState) resolved;

      Object[] defaultArgs = ReflectionHelper.args(defaultCheckKey, value);
      Method defaultMethod = ReflectionHelper.method(-8539851144440773759L, key);
      boolean isDefault;
      try {
        isDefault = (Boolean) defaultMethod.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean disabled;
      if (isDefault) {
        disabled = false;
      } else if (keyPrefix < 0) {
        disabled = (Boolean) (Object) status;
      } else if (guard && status == null) {
        disabled = true;
      } else {
        Object[] flagArgs = ReflectionHelper.args(flagKey);
        Method flagMethod = ReflectionHelper.method(-8500689440315458611L, key);
        try {
          disabled = (Boolean) flagMethod.invoke(status, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] iconArgs = ReflectionHelper.args(iconKey, value, disabled);
      Method iconMethod = ReflectionHelper.method(-8561734952992263630L, key);
      Icon icon;
      try {
        icon = (Icon) iconMethod.invoke(this, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      content.add(iconLabel, decryptString(415754040 - 24916, -415754040 - -6200, (int) key));

      Box textPanel = new JBBox(BoxLayout.Y_AXIS);
      textPanel.add(Box.createVerticalGlue());
      textPanel.setBorder(JBUI.Borders.emptyRight(10));

      Object[] titleArgs = ReflectionHelper.args((byte) titleKeyPrefix, titleKeyMiddle, value, titleKeySuffix);
      Method titleMethod = ReflectionHelper.method(-8561665709646806341L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(this, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel name = new JLabel(title);
      name.setFont(name.getFont().deriveFont(13.0f).deriveFont(Font.BOLD));
      name.setForeground(foreground);
      textPanel.add(name);
      textPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

      Object[] subtitleArgs = ReflectionHelper.args(value, (byte) subtitleKeyPrefix, subtitleKeyMiddle, subtitleKeySuffix);
      Method subtitleMethod = ReflectionHelper.method(-8562136847068836168L, key);
      String subtitleText;
      try {
        subtitleText = (String) subtitleMethod.invoke(this, subtitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel subtitle = new JLabel(subtitleText);
      // The subtitle label adapts to the selection state of the list item.
      Color subtitleColor = foreground;
      Object flagged = status;
      if (keyMiddle <= 0 || !guard || status != null) {
        if (keyMiddle > 0) {
          Object[] flagArgs = ReflectionHelper.args(flagKey);
          Method flagMethod = ReflectionHelper.method(-8500689440315458611L, key);
          try {
            flagged = flagMethod.invoke(status, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int flag = ((Boolean) flagged).booleanValue() ? 1 : 0;
        if (!guard || flag != 0) {
          if (guard) {
            flag = selected ? 1 : 0;
          }
          if (keyMiddle >= 0 && flag != 0) {
            Object[] colorArgs = ReflectionHelper.noArgs();
            Method colorMethod = ReflectionHelper.method(-8562060723294995201L, key);
            try {
              subtitleColor = (JBColor) colorMethod.invoke(null, colorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            if (keyMiddle >= 0) {
              flag = (byte) colorKeyPrefix;
            }
            Object[] colorArgs = ReflectionHelper.args((byte) flag, colorKeyMiddle, colorKeySuffix);
            Method colorMethod = ReflectionHelper.method(-8562010960515879515L, key);
            try {
              subtitleColor = (JBColor) colorMethod.invoke(null, colorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      subtitle.setForeground(subtitleColor);

      if (keyMiddle < 0 || guard) {
        boolean keepFont = guard;
        if (keyMiddle >= 0) {
          keepFont = SystemInfo.isWindows;
        }
        // The subtitle font is made one point smaller where it is not kept.
        if (!keepFont) {
          Font subtitleFont = subtitle.getFont();
          float delta =
              1.0f;
          subtitle.setFont(subtitleFont.deriveFont(subtitleFont.getSize() - delta));
        }
        textPanel.add(subtitle);

        textPanel.add(Box.createVerticalGlue());
        content.add(textPanel,
            decryptString(415754040
                - 24915, -415754040 - -15991, (int) key));
      }

      SelectablePanel panel = SelectablePanel.wrap(content);

      int top = ReflectionHelper.field(-8561899904649449419L, key).getBoolean(this) ? 1 : 0;
      int side = guard ? 1 : 0;
      if (keySuffix >= 0 && guard) {
        if (top == 0) {
          panel.setOpaque(false);
        }
        top = selected ? 1 : 0;
      }
      if (keyPrefix >= 0) {
        if (side != 0) {
          if (top != 0) {
            panel.setSelectionColor(UIUtil.getListBackground(selected, true));
          }
          panel.setBackground(UIUtil.getListBackground());
          panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          top = 0;
        }
        side = JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get();
      }
      JBInsets insets = JBUI.insets(top, side);
      panel.setSelectionInsets(insets);
      panel.setBorder(JBUI.Borders.empty(insets));

      Component result = panel;
      Object[] currentArgs = ReflectionHelper.args(value, currentKey);
      Method currentMethod = ReflectionHelper.method(-8561385713553001735L, key);
      int marker;
      try {
        marker = ((Boolean) currentMethod.invoke(this, currentArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean groupStart = false;
      boolean recheck = false;
      if (guard) {
        if (marker == 0) {
          recheck = true;
        } else {
          marker = index;
          if (keySuffix >= 0) {
            if (marker == 0) {
              groupStart = true;
            } else {
              Object[] previousArgs = ReflectionHelper.args((ClientId) list.getModel().getElementAt(index - 1), currentKey);
              Method previousMethod = ReflectionHelper.method(-8561385713553001735L, key);
              try {
                marker = ((Boolean) previousMethod.invoke(this, previousArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (keySuffix > 0) {
                if (marker == 0) {
                  groupStart = true;
                } else {
                  recheck = true;
                }
              }
            }
          }
        }
      }
      if (recheck) {
        Object[] recheckArgs = ReflectionHelper.args(value, currentKey);
        Method recheckMethod = ReflectionHelper.method(-8561385713553001735L, key);
        try {
          marker = ((Boolean) recheckMethod.invoke(this, recheckArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      boolean describe = groupStart;
      if (groupStart) {
        Object[] captionArgs = ReflectionHelper.args(captionKey,
            decryptString(415754040 - 24914, 415754040 - 13772, (int) key),
            new Object[0]);
        Method captionMethod = ReflectionHelper.method(-8493222368331616898L, key);
        Object caption;
        try {
          caption = captionMethod.invoke(null, captionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] headerArgs = ReflectionHelper.args(list, headerKey, panel, caption, false);
        Method headerMethod = ReflectionHelper.method(-8561970448561227705L, key);
        try {
          result = (JPanel) headerMethod.invoke(this, headerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else if (guard) {
        if (marker != 0) {
          describe = true;
        } else {
          marker = index;
          if (keyMiddle > 0) {
            if (marker == 0) {
              Object[] captionArgs = ReflectionHelper.args(captionKey,
                  decryptString(415754040 - 24913, 415754040 - 472, (int) key), new Object[0]);
              Method captionMethod = ReflectionHelper.method(-8493222368331616898L, key);
              Object caption;
              try {
                caption = captionMethod.invoke(null, captionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] headerArgs = ReflectionHelper.args(list, headerKey, panel, caption, true);
              Method headerMethod = ReflectionHelper.method(-8561970448561227705L, key);
              try {
                result = (JPanel) headerMethod.invoke(this, headerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            describe = true;
          }
        }
      }

      if (describe) {
        if (keySuffix > 0 && guard) {
          ((JPanel) result).getAccessibleContext()
              .setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(name.getText(),
                  decryptString(415754040 - 24920, -415754040 - 6127, (int) key), subtitle.getText()));
          marker = ReflectionHelper.field(-8561899904649449419L, key).getBoolean(this) ? 1 : 0;
          if (marker == 0) {
            ((JPanel) result).setOpaque(false);
          }
        }
      } else if (marker == 0) {
        ((JPanel) result).setOpaque(false);
      }

      if (AccountSession.get() == null) {
        return result;
      }
      FlowGuard.setActive(!guard);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  private String getPluginGroupName(byte keyPrefix, int keyMiddle, ClientId value, int keySuffix) {
    try {
      long key = (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40;
      long messageKey = key ^ 0x1ce61559e219L;
      if (value == (ClientId) ReflectionHelper.field(-1952721330367973466L, key).get(null)) {
        Object[] messageArgs = ReflectionHelper.args(messageKey,
            decryptString(-1269019740 - 25448, 1269019740 + 25146, (int) key), new Object[0]);
        Method messageMethod = ReflectionHelper.method(-1729582694885670749L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object settings = ReflectionHelper.field(-1949207605612968269L, key).get(this);
      Object[] nameArgs = ReflectionHelper.args(value);
      Method nameMethod = ReflectionHelper.method(-1949667055305083197L, key);
      try {
        return (String) nameMethod.invoke(settings, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list,
                                   long key,
                                   @Nls SelectablePanel panel,
                                   @Nls String text,
                                   boolean fullWidth) {
    try {
      Box headerPanel = new JBBox(BoxLayout.X_AXIS);
      headerPanel.setOpaque(ReflectionHelper.field(3488636572380268913L, key).getBoolean(this));
      headerPanel.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(text);
      separator.setHideLine(fullWidth);
      separator.setCaptionCentered(false);
      headerPanel.add(separator);

      JPanel result = new PluginRowPanel(this, new BorderLayout());
      result.add(panel, decryptString(-888785670 + -(char) -1964, -888916740 - -(char) -9751, (int) key));
      result.add(headerPanel, decryptString(-888785670 + -(char) -1965, 888785670 + (char) -1577, (int) key));

      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private boolean isSelectedPlugin(ClientId clientId, long key) {
    try {
      long selectedKey = key ^ 0xd7ca5916233L;
      boolean guard = FlowGuard.isActive();
      Object settings = ReflectionHelper.field(-1298632091870490694L, key).get(this);
      Object[] selectedArgs = ReflectionHelper.args(selectedKey);
      Method selectedMethod = ReflectionHelper.method(-1242026735529385935L, key);
      ClientId selectedClientId;
      try {
        selectedClientId = (ClientId) selectedMethod.invoke(settings, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = clientId.equals(selectedClientId);
      if (guard) {
        equals = !equals;
      }
      return equals;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsContexts.Label
  private String getPluginSubtitle(ClientId value, byte keyPrefix, int keyMiddle, int keySuffix) {
    try {
      long key = (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40;
      long defaultCheckKey = key ^ 0x7f82e0129665L;
      long recordKey = key ^ 0x4b386554f41dL;
      int recordKeyPrefix = (int) (recordKey >>> 56);
      int recordKeyMiddle = (int) (recordKey << 8 >>> 32);
      int recordKeySuffix = (int) (recordKey << 40 >>> 40);
      long stateKey = key ^ 0x6afca99b8177L;
      long selectedKey = key ^ 0x11635ed91581L;
      long messageKey = key ^ 0x5f79f450fe91L;
      long flagKey = key ^ 0x7355714394aeL;
      long dateKey = key ^ 0x25c8c6b5f56eL;
      boolean engaged = FlowGuard.isEngaged();

      if (!engaged && value == (ClientId) ReflectionHelper.field(-545276591838614738L, key).get(null)) {
        return " ";
      }
      Object[] defaultArgs = ReflectionHelper.args(defaultCheckKey, value);
      Method defaultMethod = ReflectionHelper.method(-564828142193052972L, key);
      boolean isDefault;
      try {
        isDefault = (Boolean) defaultMethod.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (isDefault) {
        return " ";
      }

      Object settings = ReflectionHelper.field(-541762787660391877L, key).get(this);
      Object[] recordArgs = ReflectionHelper.args((byte) recordKeyPrefix, recordKeyMiddle, recordKeySuffix, value);
      Method recordMethod = ReflectionHelper.method(-337218450815991390L, key);
      ClientRecord record;
      try {
        record = (ClientRecord) recordMethod.invoke(settings, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object resolved;
      if (keyMiddle < 0) {
        resolved = record;
      } else if (!engaged && record == null) {
        resolved = null;
      } else {
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(-310955388518917493L, key);
        try {
          resolved = stateMethod.invoke(record, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientState status = (ClientState) resolved;

      if (keyMiddle > 0 && !engaged && status == null) {
        Object[] selectedArgs = ReflectionHelper.args(value, selectedKey);
        Method selectedMethod = ReflectionHelper.method(-541891690332109908L, key);
        boolean isSelected;
        try {
          isSelected = (Boolean) selectedMethod.invoke(this, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (isSelected) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
              decryptString(1431546540 - (char) -18957, 1431546540 - (char) -3079, (int) key),
              new Object[0]);
          Method messageMethod = ReflectionHelper.method(-326781263788352469L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionHelper.args(messageKey,
            decryptString(1431546540 - (char) -18956, 1431415470 + (char) -6779, (int) key),
            new Object[0]);
        Method messageMethod = ReflectionHelper.method(-326781263788352469L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!engaged) {
        Object[] flagArgs = ReflectionHelper.args(flagKey);
        Method flagMethod = ReflectionHelper.method(-337081045046244712L, key);
        boolean flagged;
        try {
          flagged = (Boolean) flagMethod.invoke(status, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagged) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
              decryptString(1431546540 - (char) -18959, 1431546540 - (char) -345, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.method(-326781263788352469L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateMethod = ReflectionHelper.method(-338882194676088404L, key);
      Object dateValue;
      try {
        dateValue = dateMethod.invoke(status, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date date = (Date) dateValue;

      if (keyMiddle <= 0) {
        return (String) (Object) date;
      }
      if (date != null) {
        if (keySuffix <= 0) {
          return (String) (Object) status;
        }
        if (!(((Object) status) instanceof ToleranceVerifier)) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
              decryptString(1431546540 - (char) -18961, -1431546540 - -(char) -15763, (int) key),
              new Object[]{});
          Method messageMethod = ReflectionHelper.method(-326781263788352469L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] messageArgs = ReflectionHelper.args(messageKey,
          decryptString(1431546540 - (char) -18958, -1431546540 - -(char) -5631, (int) key), new Object[0]);
      Method messageMethod = ReflectionHelper.method(-326781263788352469L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Icon getPluginIcon(long key, ClientId value, boolean isDisabled) {
    try {
      long selectedKey = key ^ 0x592b5de6e542L;
      long codeKey = key ^ 0x33305926f9dfL;
      boolean engaged = FlowGuard.isEngaged();
      Icon icon;
      Object source = this;
      if (engaged) {
        icon = (Icon) source;
      } else {
        Object[] selectedArgs = ReflectionHelper.args(value, selectedKey);
        Method selectedMethod = ReflectionHelper.method(628700924591420271L, key);
        boolean isSelected;
        try {
          isSelected = (Boolean) selectedMethod.invoke(source, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (isSelected) {
          Object cache = ReflectionHelper.field(628807520105541293L, key).get(this);
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(822443788773471929L, key);
          Object code;
          try {
            code = codeMethod.invoke(value, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = ReflectionHelper.args(code);
          Method lookupMethod = ReflectionHelper.method(813621294637324619L, key);
          try {
            source = lookupMethod.invoke(cache, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          icon = (Icon) source;
        } else {
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
      }
      Object result = icon;
      if (key >= 0L
          && value == (ClientId) ReflectionHelper.field(625298430895348717L, key).get(null)) {
        result = AllIcons.Plugins.PluginLogo;
      }
      if (result == null) {
        return null;
      }
      if (isDisabled) {
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon((Icon) result, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        result = layeredIcon;
      }
      return (Icon) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBColor getThemeColor(byte keyPrefix, int keyMiddle, int keySuffix) {
    long key = (long) keyPrefix << 56 | (long) keyMiddle << 32 >>> 8 | (long) keySuffix << 40 >>> 40;
    return JBColor.namedColor(decryptString(735958050 + (char) -10142, 735958050 + (char) -7996, (int) key),
        new JBColor(new Color(13050413), DarculaColors.RED));
  }

  private static JBColor getDefaultColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(
          JList list,
          Object value,
          int cellIndex,
          boolean isSelected,
          boolean cellHasFocus) {
    try {
      long key = 59224959251252L;
      long renderKey = key ^ 0x2d087a6ff84fL;
      Object[] renderArgs = ReflectionHelper.args((byte) (int) (renderKey >>> 56), list, (int) (renderKey << 8 >>> 32),
          (ClientId) value, cellIndex, (int) (renderKey << 40 >>> 40), isSelected, cellHasFocus);
      Method renderMethod = ReflectionHelper.method(8174409678100941860L, key);
      try {
        return (Component) renderMethod.invoke(this, renderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int slot, int seed, int salt) {
    int key = (slot ^ salt ^ 0xE9F) & 0xFFFF;

    if (decryptedStrings[key] == null) {
      char[] chars = encryptedStrings[key].toCharArray();

      int shift;
      switch (chars[0] & 0xFF) {
        case 0: shift = 122; break;
        case 1: shift = 45; break;
        case 2: shift = 149; break;
        case 3: shift = 249; break;
        case 4: shift = 138; break;
        case 5: shift = 102; break;
        case 6: shift = 26; break;
        case 7: shift = 141; break;
        case 8: shift = 30; break;
        case 9: shift = 111; break;
        case 10: shift = 218; break;
        case 11: shift = 160; break;
        case 12: shift = 76; break;
        case 13: shift = 86; break;
        case 14: shift = 121; break;
        case 15: shift = 226; break;
        case 16: shift = 84; break;
        case 17: shift = 254; break;
        case 18: shift = 200; break;
        case 19: shift = 40; break;
        case 20: shift = 239; break;
        case 21: shift = 133; break;
        case 22: shift = 85; break;
        case 23: shift = 89; break;
        case 24: shift = 95; break;
        case 25: shift = 126; break;
        case 26: shift = 146; break;
        case 27: shift = 152; break;
        case 28: shift = 69; break;
        case 29: shift = 143; break;
        case 30: shift = 46; break;
        case 31: shift = 22; break;
        case 32: shift = 9; break;
        case 33: shift = 232; break;
        case 34: shift = 107; break;
        case 35: shift = 174; break;
        case 36: shift = 237; break;
        case 37: shift = 80; break;
        case 38: shift = 117; break;
        case 39: shift = 195; break;
        case 40: shift = 151; break;
        case 41: shift = 169; break;
        case 42: shift = 219; break;
        case 43: shift = 78; break;
        case 44: shift = 211; break;
        case 45: shift = 5; break;
        case 46: shift = 44; break;
        case 47: shift = 224; break;
        case 48: shift = 136; break;
        case 49: shift = 154; break;
        case 50: shift = 228; break;
        case 51: shift = 185; break;
        case 52: shift = 50; break;
        case 53: shift = 68; break;
        case 54: shift = 162; break;
        case 55: shift = 124; break;
        case 56: shift = 10; break;
        case 57: shift = 236; break;
        case 58: shift = 115; break;
        case 59: shift = 246; break;
        case 60: shift = 14; break;
        case 61: shift = 25; break;
        case 62: shift = 48; break;
        case 63: shift = 216; break;
        case 64: shift = 11; break;
        case 65: shift = 42; break;
        case 66: shift = 21; break;
        case 67: shift = 0; break;
        case 68: shift = 175; break;
        case 69: shift = 109; break;
        case 70: shift = 94; break;
        case 71: shift = 245; break;
        case 72: shift = 204; break;
        case 73: shift = 130; break;
        case 74: shift = 165; break;
        case 75: shift = 28; break;
        case 76: shift = 214; break;
        case 77: shift = 187; break;
        case 78: shift = 75; break;
        case 79: shift = 202; break;
        case 80: shift = 97; break;
        case 81: shift = 2; break;
        case 82: shift = 253; break;
        case 83: shift = 255; break;
        case 84: shift = 29; break;
        case 85: shift = 205; break;
        case 86: shift = 57; break;
        case 87: shift = 41; break;
        case 88: shift = 161; break;
        case 89: shift = 190; break;
        case 90: shift = 215; break;
        case 91: shift = 229; break;
        case 92: shift = 241; break;
        case 93: shift = 20; break;
        case 94: shift = 150; break;
        case 95: shift = 112; break;
        case 96: shift = 131; break;
        case 97: shift = 110; break;
        case 98: shift = 207; break;
        case 99: shift = 234; break;
        case 100: shift = 36; break;
        case 101: shift = 96; break;
        case 102: shift = 32; break;
        case 103: shift = 184; break;
        case 104: shift = 142; break;
        case 105: shift = 134; break;
        case 106: shift = 247; break;
        case 107: shift = 181; break;
        case 108: shift = 220; break;
        case 109: shift = 3; break;
        case 110: shift = 31; break;
        case 111: shift = 201; break;
        case 112: shift = 221; break;
        case 113: shift = 51; break;
        case 114: shift = 135; break;
        case 115: shift = 244; break;
        case 116: shift = 125; break;
        case 117: shift = 98; break;
        case 118: shift = 90; break;
        case 119: shift = 223; break;
        case 120: shift = 222; break;
        case 121: shift = 106; break;
        case 122: shift = 139; break;
        case 123: shift = 212; break;
        case 124: shift = 82; break;
        case 125: shift = 13; break;
        case 126: shift = 1; break;
        case 127: shift = 171; break;
        case 128: shift = 238; break;
        case 129: shift = 12; break;
        case 130: shift = 100; break;
        case 131: shift = 227; break;
        case 132: shift = 99; break;
        case 133: shift = 38; break;
        case 134: shift = 194; break;
        case 135: shift = 197; break;
        case 136: shift = 177; break;
        case 137: shift = 43; break;
        case 138: shift = 73; break;
        case 139: shift = 62; break;
        case 140: shift = 18; break;
        case 141: shift = 53; break;
        case 142: shift = 119; break;
        case 143: shift = 199; break;
        case 144: shift = 33; break;
        case 145: shift = 235; break;
        case 146: shift = 39; break;
        case 147: shift = 153; break;
        case 148: shift = 55; break;
        case 149: shift = 217; break;
        case 150: shift = 191; break;
        case 151: shift = 168; break;
        case 152: shift = 47; break;
        case 153: shift = 208; break;
        case 154: shift = 251; break;
        case 155: shift = 113; break;
        case 156: shift = 159; break;
        case 157: shift = 193; break;
        case 158: shift = 231; break;
        case 159: shift = 56; break;
        case 160: shift = 178; break;
        case 161: shift = 92; break;
        case 162: shift = 137; break;
        case 163: shift = 206; break;
        case 164: shift = 91; break;
        case 165: shift = 34; break;
        case 166: shift = 64; break;
        case 167: shift = 166; break;
        case 168: shift = 203; break;
        case 169: shift = 65; break;
        case 170: shift = 147; break;
        case 171: shift = 61; break;
        case 172: shift = 140; break;
        case 173: shift = 71; break;
        case 174: shift = 213; break;
        case 175: shift = 7; break;
        case 176: shift = 93; break;
        case 177: shift = 83; break;
        case 178: shift = 167; break;
        case 179: shift = 8; break;
        case 180: shift = 170; break;
        case 181: shift = 242; break;
        case 182: shift = 114; break;
        case 183: shift = 179; break;
        case 184: shift = 19; break;
        case 185: shift = 129; break;
        case 186: shift = 118; break;
        case 187: shift = 182; break;
        case 188: shift = 88; break;
        case 189: shift = 209; break;
        case 190: shift = 192; break;
        case 191: shift = 104; break;
        case 192: shift = 188; break;
        case 193: shift = 183; break;
        case 194: shift = 230; break;
        case 195: shift = 163; break;
        case 196: shift = 49; break;
        case 197: shift = 101; break;
        case 198: shift = 148; break;
        case 199: shift = 250; break;
        case 200: shift = 105; break;
        case 201: shift = 74; break;
        case 202: shift = 123; break;
        case 203: shift = 27; break;
        case 204: shift = 198; break;
        case 205: shift = 87; break;
        case 206: shift = 24; break;
        case 207: shift = 120; break;
        case 208: shift = 103; break;
        case 209: shift = 144; break;
        case 210: shift = 225; break;
        case 211: shift = 35; break;
        case 212: shift = 54; break;
        case 213: shift = 158; break;
        case 214: shift = 172; break;
        case 215: shift = 248; break;
        case 216: shift = 132; break;
        case 217: shift = 67; break;
        case 218: shift = 252; break;
        case 219: shift = 176; break;
        case 220: shift = 145; break;
        case 221: shift = 180; break;
        case 222: shift = 210; break;
        case 223: shift = 81; break;
        case 224: shift = 52; break;
        case 225: shift = 155; break;
        case 226: shift = 15; break;
        case 227: shift = 66; break;
        case 228: shift = 63; break;
        case 229: shift = 108; break;
        case 230: shift = 6; break;
        case 231: shift = 58; break;
        case 232: shift = 233; break;
        case 233: shift = 116; break;
        case 234: shift = 127; break;
        case 235: shift = 72; break;
        case 236: shift = 186; break;
        case 237: shift = 4; break;
        case 238: shift = 17; break;
        case 239: shift = 16; break;
        case 240: shift = 59; break;
        case 241: shift = 23; break;
        case 242: shift = 240; break;
        case 243: shift = 77; break;
        case 244: shift = 37; break;
        case 245: shift = 79; break;
        case 246: shift = 156; break;
        case 247: shift = 173; break;
        case 248: shift = 157; break;
        case 249: shift = 189; break;
        case 250: shift = 196; break;
        case 251: shift = 60; break;
        case 252: shift = 70; break;
        case 253: shift = 164; break;
        case 254: shift = 243; break;
        default: shift = 128; break;
      }

      int mixed = seed ^ salt;
      int keyLow = (mixed & 0xFF) - shift;
      if (keyLow < 0) {
        keyLow += 256;
      }

      int keyHigh = ((mixed & 0xFFFF) >>> 8) - shift;
      if (keyHigh < 0) {
        keyHigh += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 0xFF;
        }
      }

      decryptedStrings[key] = new String(chars).intern();
    }

    return decryptedStrings[key];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
