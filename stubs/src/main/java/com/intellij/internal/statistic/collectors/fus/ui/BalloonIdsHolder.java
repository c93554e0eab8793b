// Stand-in for the host platform's BalloonIdsHolder extension point: the notification ids a plug-in reports.
package com.intellij.internal.statistic.collectors.fus.ui;

import java.util.List;

public interface BalloonIdsHolder {
  List<String> getBalloonIds();
}
