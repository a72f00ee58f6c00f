package jp.co.ixrorio.widget.viewflipper;

public final class R {
    public static final class anim {
        public static final int fade_in = 2130968577;
        public static final int fade_out = 2130968578;
        public static final int left_in = 2130968580;
        public static final int left_out = 2130968581;
        public static final int right_in = 2130968582;
        public static final int right_out = 2130968583;
    }
}
