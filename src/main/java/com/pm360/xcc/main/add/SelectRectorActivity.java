package com.pm360.xcc.main.add;

import com.pm360.libmup.component.activity.SelectContactActivity;

/**
 * Picks rectifiers (or reviewers and turn-to persons) among the inspection contacts; the chosen
 * contacts go back under "result_key".
 */
public class SelectRectorActivity extends SelectContactActivity {
}
