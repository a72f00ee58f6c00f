package jp.co.ixrorio.launcher.widget.common;

public final class R {
    public static final class anim {
        public static final int down_out=0x7f040000;
        public static final int up_in=0x7f040008;
    }
    public static final class color {
        public static final int finish_button=0x7f050008;
    }
    public static final class drawable {
        public static final int bg_head1=0x7f020009;
        public static final int bg_head2=0x7f02000a;
        public static final int finish_button=0x7f02001f;
        public static final int finish_button_normal=0x7f020020;
        public static final int finish_button_pressed=0x7f020021;
        public static final int finish_button_pressed_z0=0x7f020022;
        public static final int finish_button_pressed_z1=0x7f020023;
        public static final int toolbar=0x7f020063;
    }
}
