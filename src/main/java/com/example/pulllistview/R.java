package com.example.pulllistview;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020147;
        public static final int xlistview_arrow=0x7f020307;
    }
    public static final class id {
        public static final int data_tip_text=0x7f0a020c;
        public static final int xlist=0x7f0a00b1;
        public static final int xlistview_footer_content=0x7f0a02e7;
        public static final int xlistview_footer_hint_textview=0x7f0a02e9;
        public static final int xlistview_footer_progressbar=0x7f0a02e8;
        public static final int xlistview_header_arrow=0x7f0a02ee;
        public static final int xlistview_header_content=0x7f0a02ea;
        public static final int xlistview_header_hint_textview=0x7f0a02ec;
        public static final int xlistview_header_progressbar=0x7f0a02ef;
        public static final int xlistview_header_text=0x7f0a02eb;
        public static final int xlistview_header_time=0x7f0a02ed;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001e;
        public static final int no_data_lay=0x7f030065;
        public static final int xlistview_footer=0x7f0300a4;
        public static final int xlistview_header=0x7f0300a5;
    }
    public static final class string {
        public static final int app_name=0x7f080062;
        public static final int hello_world=0x7f080063;
        public static final int menu_settings=0x7f080064;
        public static final int no_data_tip=0x7f08006c;
        public static final int xlistview_footer_hint_normal=0x7f080069;
        public static final int xlistview_footer_hint_over=0x7f08006b;
        public static final int xlistview_footer_hint_ready=0x7f08006a;
        public static final int xlistview_header_hint_loading=0x7f080067;
        public static final int xlistview_header_hint_normal=0x7f080065;
        public static final int xlistview_header_hint_ready=0x7f080066;
        public static final int xlistview_header_last_time=0x7f080068;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090060;
        public static final int AppTheme=0x7f090000;
    }
}
