package com.blogspot.selnorex.android.iphonelikebuttons;

public final class R {
    public static final class dimen {
        public static final int iplbtn_padding=0x7f060000;
        
        public static final int iplbtn_radius=0x7f060001;
        
        public static final int iplbtn_frame_radius=0x7f060002;
        
    }

    public static final class color {
    
        public static final int iplbtn_text_normal=0x7f050000;
        public static final int iplbtn_text_pressed=0x7f050001;
        public static final int iplbtn_text_focused=0x7f050002;
        public static final int iplbtn_text_disabled=0x7f050003;
        public static final int iplbtn_frame=0x7f050004;
        public static final int iplbtn_normal=0x7f050005;
        public static final int iplbtn_pressed_top=0x7f050006;
        public static final int iplbtn_pressed_bottom=0x7f050007;
        public static final int iplbtn_text_color=0x7f050009;
        
    }

    public static final class drawable {
        public static final int iplbtn_arrow_black=0x7f020032;
        public static final int iplbtn_arrow_white=0x7f020033;
        public static final int iplbtn_bottom=0x7f020034;
        public static final int iplbtn_bottom_normal=0x7f020035;
        public static final int iplbtn_bottom_normal_bg=0x7f020036;
        public static final int iplbtn_bottom_pressed=0x7f020037;
        public static final int iplbtn_bottom_pressed_bg=0x7f020038;
        public static final int iplbtn_frame=0x7f020039;
        public static final int iplbtn_middle=0x7f02003a;
        public static final int iplbtn_middle_normal=0x7f02003b;
        public static final int iplbtn_middle_normal_bg=0x7f02003c;
        public static final int iplbtn_middle_pressed=0x7f02003d;
        public static final int iplbtn_middle_pressed_bg=0x7f02003e;
        public static final int iplbtn_one=0x7f02003f;
        public static final int iplbtn_one_normal=0x7f020040;
        public static final int iplbtn_one_normal_bg=0x7f020041;
        public static final int iplbtn_one_pressed=0x7f020042;
        public static final int iplbtn_one_pressed_bg=0x7f020043;
        public static final int iplbtn_top=0x7f020044;
        public static final int iplbtn_top_normal=0x7f020045;
        public static final int iplbtn_top_normal_bg=0x7f020046;
        public static final int iplbtn_top_pressed=0x7f020047;
        public static final int iplbtn_top_pressed_bg=0x7f020048;

    }

    public static final class style {
        public static final int iplbtn_base=0x7f070000;
        public static final int iplbtn_top=0x7f070001;
        public static final int iplbtn_middle=0x7f070002;
        public static final int iplbtn_bottom=0x7f070003;
        public static final int iplbtn_one=0x7f070004;
        public static final int iplbtn_frame=0x7f070005;
    }
}
