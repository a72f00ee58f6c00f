package jp.co.ixrorio.launcher.widget.browser;

public final class R {
    public static final class anim {
        public static final int down_out=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int left_in=0x7f040004;
        public static final int left_out=0x7f040005;
        public static final int right_in=0x7f040006;
        public static final int right_out=0x7f040007;
        public static final int up_in=0x7f040008;
    }
    public static final class color {
        public static final int finish_button=0x7f050008;
    }
    public static final class drawable {
        public static final int bg_head1=0x7f020009;
        public static final int bg_head2=0x7f02000a;
        public static final int btn_back=0x7f020010;
        public static final int btn_back_1=0x7f020011;
        public static final int btn_back_2=0x7f020012;
        public static final int btn_back_3=0x7f020013;
        public static final int btn_refresh=0x7f020014;
        public static final int btn_refresh_1=0x7f020015;
        public static final int btn_refresh_2=0x7f020016;
        public static final int btn_refresh_3=0x7f020017;
        public static final int btn_stop=0x7f020019;
        public static final int btn_stop_1=0x7f02001a;
        public static final int btn_stop_2=0x7f02001b;
        public static final int btn_stop_3=0x7f02001c;
        public static final int finish_button=0x7f02001f;
        public static final int finish_button_normal=0x7f020020;
        public static final int finish_button_pressed=0x7f020021;
        public static final int finish_button_pressed_z0=0x7f020022;
        public static final int finish_button_pressed_z1=0x7f020023;
        public static final int toolbar=0x7f020063;
    }
    public static final class id {
        public static final int title=0x7f09000c;
        public static final int btnCloseBrowser=0x7f09000d;
        public static final int btnBack=0x7f09000e;
        public static final int rightButtons=0x7f09000f;
        public static final int btnRefresh=0x7f090010;
        public static final int btnStop=0x7f090011;
        public static final int progressBar=0x7f090013;
        public static final int webView=0x7f090012;
        public static final int webViewHeader=0x7f09000b;
    }
    public static final class layout {
        public static final int browser_view_content=0x7f030005;
    }
    public static final class string {
        public static final int close=0x7f080015;
    }
}
