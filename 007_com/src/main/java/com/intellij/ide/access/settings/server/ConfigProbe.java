package com.intellij.ide.access.settings.server;

import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.dialogs.ApplicationSettings;
import com.intellij.ide.dialogs.LicenseServerModel;
import com.intellij.ide.remote.proxy.ChildHandler;
import com.intellij.ide.remote.proxy.LicenseItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * @noinspection unused
 */
class ConfigProbe extends FeatureFlags<ChildHandler> {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString.
  static {
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0018';
    int position = -1;
    int chunkKey = 100;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 112;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\u0018';
      position = -1;
      chunkKey = 75;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  @NotNull private final LicenseServerModel model = new LicenseServerModel();
  @NotNull private final JButton retryButton;
  @Nullable private final JButton cancelButton;
  @NotNull private final JButton copyButton;
  @NotNull private final JButton pasteButton;
  @NotNull private final JBTextField serverField;
  @NotNull private final JButton actionButton;
  @NotNull private final LoadingDecorator loadingDecorator;
  private boolean busy;
  private boolean loading;
  private boolean validated;
  private boolean connected;
  private boolean submitted;
  private boolean ready;
  private boolean stopping;

  ConfigProbe(long key, @NotNull ApplicationSettings settings, @NotNull ChildHandler handler, @NotNull Disposable disposable) {
    super(handler, key ^ 0x1e64a948e563L);
    try {
      long panelKey = key ^ 0x8191956d0beL;
      long messageKey = key ^ 0x22ecd0490257L;
      long fieldSetupKey = key ^ 0x204845ee0778L;
      int fieldSetupHigh = (int) (fieldSetupKey >>> 56);
      int fieldSetupMiddle = (int) (fieldSetupKey << 8 >>> 32);
      int fieldSetupLow = (int) (fieldSetupKey << 40 >>> 40);
      long retryButtonKey = key ^ 0x1461a38314c8L;
      long cancelButtonKey = key ^ 0x58e124662263L;
      long textButtonKey = key ^ 0x7f7a5f348433L;
      long actionButtonKey = key ^ 0xd3a21613e27L;
      long wrapKey = key ^ 0x27d5e0a2f40aL;
      int wrapHigh = (int) (wrapKey >>> 56);
      int wrapMiddle = (int) (wrapKey << 8 >>> 32);
      int wrapLow = (int) (wrapKey << 40 >>> 40);
      long listenerKey = key ^ 0x10f4b17925aL;
      int listenerHigh = (int) (listenerKey >>> 56);
      int listenerMiddle = (int) (listenerKey << 8 >>> 32);
      int listenerLow = (int) (listenerKey << 40 >>> 40);
      long itemListenerKey = key ^ 0x5eb61ef791feL;
      int itemListenerHigh = (int) (itemListenerKey >>> 56);
      int itemListenerMiddle = (int) (itemListenerKey << 8 >>> 32);
      int itemListenerLow = (int) (itemListenerKey << 40 >>> 40);
      long pairListenerKey = key ^ 0x4a3ea0bdf400L;
      int pairListenerHigh = (int) (pairListenerKey >>> 56);
      int pairListenerMiddle = (int) (pairListenerKey << 8 >>> 32);
      int pairListenerLow = (int) (pairListenerKey << 40 >>> 40);
      boolean startupFlag = FeatureFlags.flowFlag();

      Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
      JBPanel mainPanel = (JBPanel) invoke(ReflectionHelper.method(329180071582722405L, key), null, panelArgs);
      this.setLayout(new GridLayout(1, 1));
      this.loadingDecorator = new LoadingDecorator(mainPanel, disposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(387007352371574802L, key).get(this);
      Object[] loadingTextArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5393, 1900777140 - 21320, (int) key), new Object[0]);
      String loadingText = (String) invoke(ReflectionHelper.method(554355866145235181L, key), null, loadingTextArgs);
      decorator.setLoadingText(loadingText);
      this.add(((LoadingDecorator) ReflectionHelper.field(387007352371574802L, key).get(this)).getComponent());
      GroupLayout layout = new GroupLayout(mainPanel);
      mainPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] labelArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5392, -1900777140 - -17409, (int) key), new Object[0]);
      String labelText = (String) invoke(ReflectionHelper.method(554355866145235181L, key), null, labelArgs);
      JLabel addressLabel = new JLabel(labelText);
      this.serverField = new JBTextField(30);
      Object[] fieldSetupArgs = ReflectionHelper.args((byte) fieldSetupHigh, ReflectionHelper.field(386955987215559850L, key).get(this), fieldSetupMiddle, fieldSetupLow);
      invoke(ReflectionHelper.method(329950117678296842L, key), null, fieldSetupArgs);
      StatusText statusText = ((JBTextField) ReflectionHelper.field(386955987215559850L, key).get(this)).getEmptyText();
      Object[] placeholderArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5395, 1900777140 - 27429, (int) key), new Object[0]);
      String placeholderLabel = (String) invoke(ReflectionHelper.method(554355866145235181L, key), null, placeholderArgs);
      statusText.setText(placeholderLabel);
      addressLabel.setLabelFor((JBTextField) ReflectionHelper.field(386955987215559850L, key).get(this));
      Object[] retryTextArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5394, -1900777140 - -13795, (int) key), new Object[0]);
      Object retryLabel = invoke(ReflectionHelper.method(554355866145235181L, key), null, retryTextArgs);
      Object[] handlerArgs = ReflectionHelper.args(handler);
      invoke(ReflectionHelper.method(331268768224239529L, key), null, handlerArgs);
      Object[] retryArgs = ReflectionHelper.args(retryLabel, (Runnable) () -> handler.retry(), retryButtonKey);
      this.retryButton = (JButton) invoke(ReflectionHelper.method(305283200490666596L, key), this, retryArgs);
      ((JButton) ReflectionHelper.field(387108445109785147L, key).get(this)).setEnabled(false);
      Object[] cancelArgs = ReflectionHelper.args(cancelButtonKey);
      this.cancelButton = (JButton) invoke(ReflectionHelper.method(304365238701343767L, key), this, cancelArgs);
      Object[] copyTextArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5389, -1900777140 - -4321, (int) key), new Object[0]);
      Object copyLabel = invoke(ReflectionHelper.method(554355866145235181L, key), null, copyTextArgs);
      Object[] copyArgs = ReflectionHelper.args(copyLabel, textButtonKey);
      this.copyButton = (JButton) invoke(ReflectionHelper.method(305367070040646617L, key), this, copyArgs);
      Object[] pasteTextArgs = ReflectionHelper.args(messageKey, decodeString(-1900777140 - -5388, -1900777140 - -25968, (int) key), new Object[0]);
      Object pasteLabel = invoke(ReflectionHelper.method(554355866145235181L, key), null, pasteTextArgs);
      Object[] pasteArgs = ReflectionHelper.args(pasteLabel, textButtonKey);
      this.pasteButton = (JButton) invoke(ReflectionHelper.method(305367070040646617L, key), this, pasteArgs);
      ((JButton) ReflectionHelper.field(387085148325329499L, key).get(this)).setEnabled(false);
      Object[] actionButtonArgs = ReflectionHelper.args(actionButtonKey);
      this.actionButton = (JButton) invoke(ReflectionHelper.method(387249853374447137L, key), null, actionButtonArgs);
      Object[] wrapArgs = ReflectionHelper.args((byte) wrapHigh, wrapMiddle, wrapLow, new JComponent[]{});
      JComponent buttonsComponent = (JComponent) invoke(ReflectionHelper.method(304523668226874620L, key), null, wrapArgs);
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] panelWrapArgs = ReflectionHelper.args((byte) wrapHigh, wrapMiddle, wrapLow, new JComponent[]{});
      JComponent panel = (JComponent) invoke(ReflectionHelper.method(304523668226874620L, key), null, panelWrapArgs);
      horizontalGroup.addComponent(addressLabel).addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JBTextField) ReflectionHelper.field(386955987215559850L, key).get(this)).addComponent(buttonsComponent).addComponent(separator).addComponent(panel));
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addressLabel, -1, -1, -2).addComponent((JBTextField) ReflectionHelper.field(386955987215559850L, key).get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(buttonsComponent, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(panel, -1, -1, -2);
      layout.linkSize(0, new Component[]{buttonsComponent, separator, panel});
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(386955987215559850L, key).get(this), (byte) listenerHigh, listenerMiddle, listenerLow);
      invoke(ReflectionHelper.method(305219775391781296L, key), this, listenerArgs);
      ((JBTextField) ReflectionHelper.field(386955987215559850L, key).get(this)).getDocument().addDocumentListener(new FieldDocumentListener(this));
      ((JButton) ReflectionHelper.field(382911453591504493L, key).get(this)).addActionListener(event -> {
        try {
          long clickKey = 122055280497214L;
          Object[] clickArgs = ReflectionHelper.args(clickKey ^ 0x26d23d87398fL);
          invoke(ReflectionHelper.method(1262446786614644803L, clickKey), handler, clickArgs);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      ((JButton) ReflectionHelper.field(387085148325329499L, key).get(this)).addActionListener(event -> {
        try {
          long clickKey = 36210370340262L;
          Object[] clickArgs = ReflectionHelper.args(clickKey ^ 0x6f54f3e901edL);
          invoke(ReflectionHelper.method(-1865977927056661037L, clickKey), this, clickArgs);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] itemListenerArgs = ReflectionHelper.args((byte) itemListenerHigh, itemListenerMiddle, ReflectionHelper.field(326646122004042986L, key).get(null), itemListenerLow, (Consumer<LicenseItem>) item -> {
        try {
          long itemKey = 85006690365487L;
          long urlKey = itemKey ^ 0x63c300522efdL;
          long checkKey = itemKey ^ 0x1d6f98e20090L;
          long buttonsKey = itemKey ^ 0x1f3baf024594L;
          int buttonsKeyHigh = (int) (buttonsKey >>> 56);
          int buttonsKeyMiddle = (int) (buttonsKey << 8 >>> 32);
          int buttonsKeyLow = (int) (buttonsKey << 40 >>> 40);
          long textKey = itemKey ^ 0x76257331a2beL;
          boolean guard = FeatureFlags.flowGuard();
          String text = "";
          if (!guard) {
            return;
          }
          if (item != null) {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            String url = (String) invoke(ReflectionHelper.method(3635611374292964655L, itemKey), item, urlArgs);
            if (url != null) {
              text = url;
            }
          }
          Object checker = ReflectionHelper.field(3717310709564921197L, itemKey).get(this);
          Object[] checkArgs = ReflectionHelper.args(checkKey, text);
          boolean checked = (Boolean) invoke(ReflectionHelper.method(3716998510292274625L, itemKey), checker, checkArgs);
          ReflectionHelper.field(3717414343079719451L, itemKey).setBoolean(this, checked);
          Object[] buttonsArgs = ReflectionHelper.args((byte) buttonsKeyHigh, buttonsKeyMiddle, buttonsKeyLow);
          invoke(ReflectionHelper.method(3717179548339310004L, itemKey), this, buttonsArgs);
          Object[] textArgs = ReflectionHelper.args(text, textKey);
          invoke(ReflectionHelper.method(3716904814043440491L, itemKey), this, textArgs);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      invoke(ReflectionHelper.method(340660878704037408L, key), handler, itemListenerArgs);
      Object[] pairListenerArgs = ReflectionHelper.args((byte) pairListenerHigh, ReflectionHelper.field(338476435372620980L, key).get(null), ReflectionHelper.field(326646122004042986L, key).get(null), pairListenerMiddle, (Consumer<Pair>) pair -> {
        try {
          long pairKey = 66726152075990L;
          long supportedKey = pairKey ^ 0x75d21808de8eL;
          long loadingKey = pairKey ^ 0xbf538ce68e8L;
          boolean pairFlag = FeatureFlags.flowFlag();
          LicenseItem first = (LicenseItem) pair.first;
          LicenseItem second = (LicenseItem) pair.second;
          boolean firstSupported = false;
          if (pairFlag || first != null) {
            Object[] firstArgs = ReflectionHelper.args(supportedKey);
            firstSupported = (Boolean) invoke(ReflectionHelper.method(8685878351980202901L, pairKey), first, firstArgs);
          }
          ReflectionHelper.field(8749622537147868564L, pairKey).setBoolean(this, firstSupported);
          boolean secondSupported = false;
          if (pairFlag || second != null) {
            Object[] secondArgs = ReflectionHelper.args(supportedKey);
            secondSupported = (Boolean) invoke(ReflectionHelper.method(8685878351980202901L, pairKey), second, secondArgs);
          }
          ReflectionHelper.field(8749710664924549556L, pairKey).setBoolean(this, secondSupported);
          Object[] loadingArgs = ReflectionHelper.args(loadingKey);
          invoke(ReflectionHelper.method(8749563325532984346L, pairKey), this, loadingArgs);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, pairListenerLow);
      invoke(ReflectionHelper.method(329545822058603327L, key), handler, pairListenerArgs);
      if (key >= 0L && startupFlag) {
        AccountSession.checkBeanConfig("");
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void sendRequest(long key) {
    try {
      long loadingKey = key ^ 0x78e0cdf2f675L;
      long requestKey = key ^ 0x36b242c4d210L;
      ReflectionHelper.field(-1733723776231792396L, key).setBoolean(this, true);
      Object[] loadingArgs = ReflectionHelper.args(loadingKey);
      invoke(ReflectionHelper.method(-1733390624476804473L, key), this, loadingArgs);
      ChildHandler handler = (ChildHandler) ReflectionHelper.field(-1859382330033415778L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(requestKey);
      Object future = invoke(ReflectionHelper.method(-1733611566997813924L, key), handler, requestArgs);
      Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long callbackKey = 117715950712040L;
          long doneKey = callbackKey ^ 0x5c553d3426d6L;
          ReflectionHelper.field(3986732253689999447L, callbackKey).setBoolean(this, false);
          Object[] doneArgs = ReflectionHelper.args(doneKey);
          invoke(ReflectionHelper.method(3986502456029190692L, callbackKey), this, doneArgs);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      invoke(ReflectionHelper.method(-1745324422973540317L, key), future, callbackArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void onTick(long key) {
  }

  private void updateLoading(long key) {
    try {
      long buttonsKey = key ^ 0x65315ace6785L;
      int buttonsKeyHigh = (int) (buttonsKey >>> 56);
      int buttonsKeyMiddle = (int) (buttonsKey << 8 >>> 32);
      int buttonsKeyLow = (int) (buttonsKey << 40 >>> 40);
      boolean flag = FeatureFlags.flowFlag();
      boolean loading = ReflectionHelper.field(1262393977001020796L, key).getBoolean(this);
      if (!flag) {
        loading = loading
            || ReflectionHelper.field(1262481829093980508L, key).getBoolean(this)
            || ReflectionHelper.field(1262674246589273729L, key).getBoolean(this);
      }

      boolean shown = ReflectionHelper.field(1261659343516949698L, key).getBoolean(this);
      if (key >= 0L && !flag) {
        if (shown == loading) {
          return;
        }
        ReflectionHelper.field(1261659343516949698L, key).setBoolean(this, loading);
        Object target = this;
        if (key <= 0L) {
          ((LoadingDecorator) target).stopLoading();
          return;
        }
        Object[] buttonsArgs = ReflectionHelper.args((byte) buttonsKeyHigh, buttonsKeyMiddle, buttonsKeyLow);
        invoke(ReflectionHelper.method(1263093738558762917L, key), target, buttonsArgs);
        shown = loading;
      }

      if (key > 0L) {
        if (shown) {
          ((LoadingDecorator) ReflectionHelper.field(1263460173251374276L, key).get(this)).startLoading(false);
          shown = flag;
          if (!shown) {
            return;
          }
        }
      } else if (!shown) {
        return;
      }

      ((LoadingDecorator) ReflectionHelper.field(1263460173251374276L, key).get(this)).stopLoading();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateButtons(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      boolean guard = FeatureFlags.flowGuard();
      JButton firstButton = (JButton) ReflectionHelper.field(8506304992541335912L, key).get(this);
      boolean firstEnabled = ReflectionHelper.field(8503631302614267791L, key).getBoolean(this);
      if (guard && firstEnabled) {
        firstEnabled = !ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton) ReflectionHelper.field(8503747959007769918L, key).get(this);
      boolean secondEnabled = ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
      if (guard) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      Object target = this;
      if (keyMiddle > 0) {
        if (guard && ReflectionHelper.field(8506352219718064135L, key).get(target) != null) {
          JButton optionalButton = (JButton) ReflectionHelper.field(8506352219718064135L, key).get(this);
          boolean optionalEnabled = !ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
          optionalButton.setEnabled(optionalEnabled);
        }
        target = ReflectionHelper.field(8506596203653095417L, key).get(this);
      }
      JBTextField textField = (JBTextField) target;
      boolean fieldEnabled = ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
      if (guard) {
        fieldEnabled = !fieldEnabled;
      }
      textField.setEnabled(fieldEnabled);

      JButton thirdButton = (JButton) ReflectionHelper.field(8506188789056456968L, key).get(this);
      boolean thirdEnabled = ReflectionHelper.field(8503631302614267791L, key).getBoolean(this);
      if (guard) {
        if (keyMiddle > 0) {
          thirdEnabled = thirdEnabled && !ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
        } else {
          thirdEnabled = !thirdEnabled;
        }
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton) ReflectionHelper.field(8503670130120207907L, key).get(this);
      boolean lastEnabled = ReflectionHelper.field(8504825023443188551L, key).getBoolean(this);
      if (guard) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionHelper.field(8503670130120207907L, key).get(this)).setVisible(true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void submitText(@NotNull String url, long key) {
    try {
      long submitKey = key ^ 0x58193cc24063L;
      int submitKeyHigh = (int) (submitKey >>> 56);
      int submitKeyMiddle = (int) (submitKey << 8 >>> 32);
      int submitKeyLow = (int) (submitKey << 40 >>> 40);
      boolean guard = FeatureFlags.flowGuard();
      if (ReflectionHelper.field(-184948650280756020L, key).getBoolean(this)) {
        return;
      }
      if (guard) {
        if (key < 0L) {
          ReflectionHelper.field(-184948650280756020L, key).setBoolean(this, true);
          return;
        }
        if (ReflectionHelper.field(-184917259359520367L, key).getBoolean(this)) {
          return;
        }
      }

      ReflectionHelper.field(-184948650280756020L, key).setBoolean(this, true);
      try {
        ChildHandler handler = (ChildHandler) ReflectionHelper.field(-238848314664402173L, key).get(this);
        Object joiner = ReflectionHelper.field(-236988341916160812L, key).get(null);
        Object[] urlArgs = ReflectionHelper.args(url);
        Object converted = invoke(ReflectionHelper.method(-249350852182576821L, key), null, urlArgs);
        Object[] submitArgs = ReflectionHelper.args(joiner, (byte) submitKeyHigh, converted, submitKeyMiddle, submitKeyLow);
        invoke(ReflectionHelper.method(-250606007391483977L, key), handler, submitArgs);
      } finally {
        ReflectionHelper.field(-184948650280756020L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void submit(long key) {
    try {
      long submitKey = key ^ 0x632273588692L;
      ChildHandler handler = (ChildHandler) ReflectionHelper.field(-466930496466041303L, key).get(this);
      Object[] submitArgs = ReflectionHelper.args(submitKey);
      invoke(ReflectionHelper.method(-558330812017464115L, key), handler, submitArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setFieldText(@NotNull String text, long key) {
    try {
      boolean guard = FeatureFlags.flowGuard();
      if (ReflectionHelper.field(-7987086306519542314L, key).getBoolean(this)) {
        return;
      }
      if (guard) {
        if (key < 0L) {
          ReflectionHelper.field(-7987086306519542314L, key).setBoolean(this, true);
          return;
        }
        if (ReflectionHelper.field(-7986624007994691445L, key).getBoolean(this)) {
          return;
        }
      }

      ReflectionHelper.field(-7987086306519542314L, key).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionHelper.field(-7987159005738944301L, key).get(this)).setText(text);
      } finally {
        ReflectionHelper.field(-7987086306519542314L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls a reflectively resolved method and passes on what the target itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int one, int two, int key) {
    int keyHash = one ^ key ^ 0xffff80b5;
    int keyIndex = keyHash & '\uffff';
    if (decodedStrings[keyIndex] == null) {
      char[] charArray = encodedStrings[keyIndex].toCharArray();
      int keyTwo = 0;
      int tableValue;
      switch (charArray[keyTwo] & 255) {
        case 0:
          tableValue = 179;
          break;
        case 1:
          tableValue = 68;
          break;
        case 2:
          tableValue = 188;
          break;
        case 3:
          tableValue = 194;
          break;
        case 4:
          tableValue = 111;
          break;
        case 5:
          tableValue = 233;
          break;
        case 6:
          tableValue = 82;
          break;
        case 7:
          tableValue = 17;
          break;
        case 8:
          tableValue = 13;
          break;
        case 9:
          tableValue = 151;
          break;
        case 10:
          tableValue = 204;
          break;
        case 11:
          tableValue = 118;
          break;
        case 12:
          tableValue = 84;
          break;
        case 13:
          tableValue = 14;
          break;
        case 14:
          tableValue = 187;
          break;
        case 15:
          tableValue = 12;
          break;
        case 16:
          tableValue = 123;
          break;
        case 17:
          tableValue = 20;
          break;
        case 18:
          tableValue = 46;
          break;
        case 19:
          tableValue = 5;
          break;
        case 20:
          tableValue = 55;
          break;
        case 21:
          tableValue = 117;
          break;
        case 22:
          tableValue = 142;
          break;
        case 23:
          tableValue = 6;
          break;
        case 24:
          tableValue = 100;
          break;
        case 25:
          tableValue = 221;
          break;
        case 26:
          tableValue = 88;
          break;
        case 27:
          tableValue = 33;
          break;
        case 28:
          tableValue = 247;
          break;
        case 29:
          tableValue = 240;
          break;
        case 30:
          tableValue = 220;
          break;
        case 31:
          tableValue = 74;
          break;
        case 32:
          tableValue = 166;
          break;
        case 33:
          tableValue = 243;
          break;
        case 34:
          tableValue = 56;
          break;
        case 35:
          tableValue = 148;
          break;
        case 36:
          tableValue = 95;
          break;
        case 37:
          tableValue = 211;
          break;
        case 38:
          tableValue = 72;
          break;
        case 39:
          tableValue = 130;
          break;
        case 40:
          tableValue = 149;
          break;
        case 41:
          tableValue = 141;
          break;
        case 42:
          tableValue = 59;
          break;
        case 43:
          tableValue = 1;
          break;
        case 44:
          tableValue = 169;
          break;
        case 45:
          tableValue = 198;
          break;
        case 46:
          tableValue = 193;
          break;
        case 47:
          tableValue = 234;
          break;
        case 48:
          tableValue = 122;
          break;
        case 49:
          tableValue = 37;
          break;
        case 50:
          tableValue = 91;
          break;
        case 51:
          tableValue = 168;
          break;
        case 52:
          tableValue = 32;
          break;
        case 53:
          tableValue = 192;
          break;
        case 54:
          tableValue = 70;
          break;
        case 55:
          tableValue = 116;
          break;
        case 56:
          tableValue = 152;
          break;
        case 57:
          tableValue = 180;
          break;
        case 58:
          tableValue = 39;
          break;
        case 59:
          tableValue = 8;
          break;
        case 60:
          tableValue = 94;
          break;
        case 61:
          tableValue = 208;
          break;
        case 62:
          tableValue = 18;
          break;
        case 63:
          tableValue = 109;
          break;
        case 64:
          tableValue = 110;
          break;
        case 65:
          tableValue = 115;
          break;
        case 66:
          tableValue = 102;
          break;
        case 67:
          tableValue = 134;
          break;
        case 68:
          tableValue = 253;
          break;
        case 69:
          tableValue = 219;
          break;
        case 70:
          tableValue = 150;
          break;
        case 71:
          tableValue = 222;
          break;
        case 72:
          tableValue = 107;
          break;
        case 73:
          tableValue = 81;
          break;
        case 74:
          tableValue = 139;
          break;
        case 75:
          tableValue = 239;
          break;
        case 76:
          tableValue = 252;
          break;
        case 77:
          tableValue = 226;
          break;
        case 78:
          tableValue = 172;
          break;
        case 79:
          tableValue = 4;
          break;
        case 80:
          tableValue = 3;
          break;
        case 81:
          tableValue = 126;
          break;
        case 82:
          tableValue = 89;
          break;
        case 83:
          tableValue = 64;
          break;
        case 84:
          tableValue = 184;
          break;
        case 85:
          tableValue = 112;
          break;
        case 86:
          tableValue = 155;
          break;
        case 87:
          tableValue = 189;
          break;
        case 88:
          tableValue = 66;
          break;
        case 89:
          tableValue = 49;
          break;
        case 90:
          tableValue = 87;
          break;
        case 91:
          tableValue = 22;
          break;
        case 92:
          tableValue = 19;
          break;
        case 93:
          tableValue = 53;
          break;
        case 94:
          tableValue = 140;
          break;
        case 95:
          tableValue = 196;
          break;
        case 96:
          tableValue = 195;
          break;
        case 97:
          tableValue = 29;
          break;
        case 98:
          tableValue = 133;
          break;
        case 99:
          tableValue = 80;
          break;
        case 100:
          tableValue = 250;
          break;
        case 101:
          tableValue = 225;
          break;
        case 102:
          tableValue = 30;
          break;
        case 103:
          tableValue = 229;
          break;
        case 104:
          tableValue = 119;
          break;
        case 105:
          tableValue = 231;
          break;
        case 106:
          tableValue = 212;
          break;
        case 107:
          tableValue = 47;
          break;
        case 108:
          tableValue = 108;
          break;
        case 109:
          tableValue = 190;
          break;
        case 110:
          tableValue = 143;
          break;
        case 111:
          tableValue = 153;
          break;
        case 112:
          tableValue = 97;
          break;
        case 113:
          tableValue = 242;
          break;
        case 114:
          tableValue = 34;
          break;
        case 115:
          tableValue = 105;
          break;
        case 116:
          tableValue = 51;
          break;
        case 117:
          tableValue = 101;
          break;
        case 118:
          tableValue = 164;
          break;
        case 119:
          tableValue = 218;
          break;
        case 120:
          tableValue = 175;
          break;
        case 121:
          tableValue = 248;
          break;
        case 122:
          tableValue = 104;
          break;
        case 123:
          tableValue = 28;
          break;
        case 124:
          tableValue = 146;
          break;
        case 125:
          tableValue = 156;
          break;
        case 126:
          tableValue = 244;
          break;
        case 127:
          tableValue = 35;
          break;
        case 128:
          tableValue = 206;
          break;
        case 129:
          tableValue = 232;
          break;
        case 130:
          tableValue = 173;
          break;
        case 131:
          tableValue = 185;
          break;
        case 132:
          tableValue = 176;
          break;
        case 133:
          tableValue = 24;
          break;
        case 134:
          tableValue = 86;
          break;
        case 135:
          tableValue = 27;
          break;
        case 136:
          tableValue = 210;
          break;
        case 137:
          tableValue = 131;
          break;
        case 138:
          tableValue = 114;
          break;
        case 139:
          tableValue = 162;
          break;
        case 140:
          tableValue = 235;
          break;
        case 141:
          tableValue = 57;
          break;
        case 142:
          tableValue = 69;
          break;
        case 143:
          tableValue = 249;
          break;
        case 144:
          tableValue = 214;
          break;
        case 145:
          tableValue = 245;
          break;
        case 146:
          tableValue = 58;
          break;
        case 147:
          tableValue = 144;
          break;
        case 148:
          tableValue = 42;
          break;
        case 149:
          tableValue = 43;
          break;
        case 150:
          tableValue = 124;
          break;
        case 151:
          tableValue = 38;
          break;
        case 152:
          tableValue = 92;
          break;
        case 153:
          tableValue = 128;
          break;
        case 154:
          tableValue = 163;
          break;
        case 155:
          tableValue = 186;
          break;
        case 156:
          tableValue = 161;
          break;
        case 157:
          tableValue = 254;
          break;
        case 158:
          tableValue = 36;
          break;
        case 159:
          tableValue = 62;
          break;
        case 160:
          tableValue = 227;
          break;
        case 161:
          tableValue = 191;
          break;
        case 162:
          tableValue = 9;
          break;
        case 163:
          tableValue = 25;
          break;
        case 164:
          tableValue = 255;
          break;
        case 165:
          tableValue = 228;
          break;
        case 166:
          tableValue = 158;
          break;
        case 167:
          tableValue = 61;
          break;
        case 168:
          tableValue = 147;
          break;
        case 169:
          tableValue = 41;
          break;
        case 170:
          tableValue = 154;
          break;
        case 171:
          tableValue = 78;
          break;
        case 172:
          tableValue = 60;
          break;
        case 173:
          tableValue = 237;
          break;
        case 174:
          tableValue = 31;
          break;
        case 175:
          tableValue = 183;
          break;
        case 176:
          tableValue = 77;
          break;
        case 177:
          tableValue = 217;
          break;
        case 178:
          tableValue = 10;
          break;
        case 179:
          tableValue = 157;
          break;
        case 180:
          tableValue = 67;
          break;
        case 181:
          tableValue = 99;
          break;
        case 182:
          tableValue = 63;
          break;
        case 183:
          tableValue = 2;
          break;
        case 184:
          tableValue = 7;
          break;
        case 185:
          tableValue = 65;
          break;
        case 186:
          tableValue = 48;
          break;
        case 187:
          tableValue = 170;
          break;
        case 188:
          tableValue = 201;
          break;
        case 189:
          tableValue = 50;
          break;
        case 190:
          tableValue = 182;
          break;
        case 191:
          tableValue = 167;
          break;
        case 192:
          tableValue = 203;
          break;
        case 193:
          tableValue = 106;
          break;
        case 194:
          tableValue = 129;
          break;
        case 195:
          tableValue = 54;
          break;
        case 196:
          tableValue = 159;
          break;
        case 197:
          tableValue = 197;
          break;
        case 198:
          tableValue = 160;
          break;
        case 199:
          tableValue = 75;
          break;
        case 200:
          tableValue = 96;
          break;
        case 201:
          tableValue = 16;
          break;
        case 202:
          tableValue = 171;
          break;
        case 203:
          tableValue = 79;
          break;
        case 204:
          tableValue = 205;
          break;
        case 205:
          tableValue = 135;
          break;
        case 206:
          tableValue = 26;
          break;
        case 207:
          tableValue = 76;
          break;
        case 208:
          tableValue = 174;
          break;
        case 209:
          tableValue = 178;
          break;
        case 210:
          tableValue = 215;
          break;
        case 211:
          tableValue = 145;
          break;
        case 212:
          tableValue = 216;
          break;
        case 213:
          tableValue = 132;
          break;
        case 214:
          tableValue = 83;
          break;
        case 215:
          tableValue = 0;
          break;
        case 216:
          tableValue = 44;
          break;
        case 217:
          tableValue = 73;
          break;
        case 218:
          tableValue = 230;
          break;
        case 219:
          tableValue = 136;
          break;
        case 220:
          tableValue = 181;
          break;
        case 221:
          tableValue = 121;
          break;
        case 222:
          tableValue = 127;
          break;
        case 223:
          tableValue = 209;
          break;
        case 224:
          tableValue = 138;
          break;
        case 225:
          tableValue = 223;
          break;
        case 226:
          tableValue = 23;
          break;
        case 227:
          tableValue = 200;
          break;
        case 228:
          tableValue = 21;
          break;
        case 229:
          tableValue = 137;
          break;
        case 230:
          tableValue = 15;
          break;
        case 231:
          tableValue = 177;
          break;
        case 232:
          tableValue = 202;
          break;
        case 233:
          tableValue = 11;
          break;
        case 234:
          tableValue = 238;
          break;
        case 235:
          tableValue = 246;
          break;
        case 236:
          tableValue = 40;
          break;
        case 237:
          tableValue = 93;
          break;
        case 238:
          tableValue = 85;
          break;
        case 239:
          tableValue = 165;
          break;
        case 240:
          tableValue = 251;
          break;
        case 241:
          tableValue = 98;
          break;
        case 242:
          tableValue = 125;
          break;
        case 243:
          tableValue = 207;
          break;
        case 244:
          tableValue = 113;
          break;
        case 245:
          tableValue = 241;
          break;
        case 246:
          tableValue = 90;
          break;
        case 247:
          tableValue = 52;
          break;
        case 248:
          tableValue = 103;
          break;
        case 249:
          tableValue = 199;
          break;
        case 250:
          tableValue = 213;
          break;
        case 251:
          tableValue = 120;
          break;
        case 252:
          tableValue = 71;
          break;
        case 253:
          tableValue = 45;
          break;
        case 254:
          tableValue = 224;
          break;
        default:
          tableValue = 236;
      }

      int keyOne = tableValue;
      int lowByte = (two ^ key) & 255;
      int evenKey = lowByte - keyOne;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int highByte = ((two ^ key) & '\uffff') >>> 8;
      int oddKey = highByte - keyOne;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int index = 0; index < charArray.length; ++index) {
        if (index % 2 == 0) {
          charArray[index] ^= (char) evenKey;
          evenKey = evenKey >>> 3 | evenKey << 5;
          evenKey ^= charArray[index];
          evenKey &= 255;
        } else {
          charArray[index] ^= (char) oddKey;
          oddKey = oddKey >>> 3 | oddKey << 5;
          oddKey ^= charArray[index];
          oddKey &= 255;
        }
      }

      decodedStrings[keyIndex] = (new String(charArray)).intern();
    }

    return decodedStrings[keyIndex];
  }

  // Lets checked exceptions pass through methods that do not declare them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
