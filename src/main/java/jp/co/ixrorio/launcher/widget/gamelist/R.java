package jp.co.ixrorio.launcher.widget.gamelist;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int left_in=0x7f040004;
        public static final int left_out=0x7f040005;
        public static final int right_in=0x7f040006;
        public static final int right_out=0x7f040007;
    }
    public static final class color {
        public static final int iplbtn_frame=0x7f050004;
        public static final int iplbtn_normal=0x7f050005;
        public static final int iplbtn_pressed_bottom=0x7f050007;
        public static final int iplbtn_pressed_top=0x7f050006;
        public static final int iplbtn_text_color=0x7f050009;
        public static final int iplbtn_text_disabled=0x7f050003;
        public static final int iplbtn_text_focused=0x7f050002;
        public static final int iplbtn_text_normal=0x7f050000;
        public static final int iplbtn_text_pressed=0x7f050001;
        public static final int item_svcname=0x7f05000a;
        public static final int item_svctext=0x7f05000b;
    }
    public static final class dimen {
        public static final int iplbtn_frame_radius=0x7f060002;
        public static final int iplbtn_padding=0x7f060000;
        public static final int iplbtn_radius=0x7f060001;
    }
    public static final class drawable {
        public static final int divider_left=0x7f02001d;
        public static final int divider_right=0x7f02001e;
        public static final int icon_shadow=0x7f020031;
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
        public static final int item=0x7f020049;
        public static final int item_arrow=0x7f02004a;
        public static final int item_normal=0x7f02004b;
        public static final int item_selected=0x7f02004c;
    }
    public static final class id {
        public static final int rta=0x7f090004;
        public static final int svcname=0x7f090003;
        public static final int svctext=0x7f090032;
        public static final int genre=0x7f090033;
        public static final int viewFlipper=0x7f090034;
        public static final int viewLoading=0x7f090035;
        public static final int listView=0x7f090036;
        public static final int gameItemLoading=0x7f090037;
        public static final int itemsView=0x7f090038;
        public static final int icon=0x7f090031;
        public static final int iconArea=0x7f090030;
        public static final int progressBar=0x7f090013;
    }
    public static final class layout {
        public static final int game_item=0x7f030009;
        public static final int game_item_list_view_content=0x7f03000a;
        public static final int game_item_loading=0x7f03000b;
        public static final int game_items_view_content=0x7f03000c;
    }
    public static final class style {
        public static final int iplbtn_base=0x7f070000;
        public static final int iplbtn_bottom=0x7f070003;
        public static final int iplbtn_frame=0x7f070005;
        public static final int iplbtn_middle=0x7f070002;
        public static final int iplbtn_one=0x7f070004;
        public static final int iplbtn_top=0x7f070001;
    }
}
