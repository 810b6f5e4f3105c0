package com.pm360.xiaomiserv;

public final class R {
    public static final class string {
        public static final int app_name = 2131296433;

        public static final int register_success = 2131297350;
        public static final int register_fail = 2131297349;

        public static final int set_accept_time_success = 2131297423;
        public static final int set_accept_time_fail = 2131297422;

        public static final int set_account_success = 2131297425;
        public static final int set_account_fail = 2131297424;

        public static final int set_alias_success = 2131297427;
        public static final int set_alias_fail = 2131297426;

        public static final int subscribe_topic_success = 2131297484;
        public static final int subscribe_topic_fail = 2131297483;

        public static final int unset_account_success = 2131297970;
        public static final int unset_account_fail = 2131297969;

        public static final int unset_alias_success = 2131297972;
        public static final int unset_alias_fail = 2131297971;

        public static final int unsubscribe_topic_success = 2131297974;
        public static final int unsubscribe_topic_fail = 2131297973;

        public static final int xiaomi_update_dialog_title = 2131296386;
        public static final int xiaomi_update_dialog_message = 2131296384;
        public static final int xiaomi_update_dialog_message_diff = 2131296385;
        public static final int xiaomi_connect_download_manager_fail = 2131296380;
        public static final int xiaomi_external_storage_unavailable = 2131296381;
        public static final int xiaomi_kilobytes_unit = 2131296382;
        public static final int xiaomi_megabytes_unit = 2131296383;
        public static final int xiaomi_bytes_unit = 2131296379;
    }

}
