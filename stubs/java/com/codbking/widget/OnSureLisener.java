// Stand-in for codbking's date picker OnSureLisener (com.codbking.widget), which no registry serves.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
