// Stand-in for codbking's date picker OnChangeLisener (com.codbking.widget), which no registry serves.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
