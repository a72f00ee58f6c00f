package jp.co.ixrorio.launcher.widget.setting;

/** 設定IDラッパー */
public final class R {
    public static final class anim {
        public static final int down_out=0x7f040000;
        public static final int up_in=0x7f040008;
    }
    public static final class color {
        /** 設定画面のFinishボタンの文字色 */
        public static final int finish_button=0x7f050008;
        /** 枠 */
        public static final int iplbtn_frame=0x7f050004;
        public static final int iplbtn_normal=0x7f050005;
        public static final int iplbtn_pressed_bottom=0x7f050007;
        public static final int iplbtn_pressed_top=0x7f050006;
        public static final int iplbtn_text_color=0x7f050009;
        /** ボタンの文字色（非アクティブ） */
        public static final int iplbtn_text_disabled = 0x7f050003;
        /** ボタンの文字色（FOCUS時） */
        public static final int iplbtn_text_focused = 0x7f050002;
        /** ボタンの文字色（通常） */
        public static final int iplbtn_text_normal = 0x7f050000;
        /** ボタンの文字色（押下中） */
        public static final int iplbtn_text_pressed = 0x7f050001;
    }
    public static final class dimen {
        /** 枠 */
        public static final int iplbtn_frame_radius=0x7f060002;
        public static final int iplbtn_padding=0x7f060000;
        /** 枠以外 */
        public static final int iplbtn_radius=0x7f060001;
    }
    public static final class drawable {
        /** 背景(コンテンツ) */
        public static final int bg_contens=0x7f020007;
        public static final int bg_head1=0x7f020009;
        public static final int bg_head2=0x7f02000a;
        public static final int finish_button=0x7f02001f;
        public static final int finish_button_normal=0x7f020020;
        public static final int finish_button_pressed=0x7f020021;
        public static final int finish_button_pressed_z0=0x7f020022;
        public static final int finish_button_pressed_z1=0x7f020023;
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
        public static final int toolbar=0x7f020063;
    }
    public static final class id {
        public static final int btnFinish=0x7f090067;
        public static final int btnLogout=0x7f090069;
        public static final int memberID=0x7f09006a;
        public static final int btnChangeEmail=0x7f09006c;
        public static final int btnChangePassword=0x7f09006b;
        public static final int areaSetting=0x7f090066;
        public static final int versionName=0x7f090068;
    }
    public static final class layout {
        /** 設定画面のView */
        public static final int setting_view_content=0x7f030014;
    }
    public static final class string {
        public static final int finish=0x7f080001;
        /** 設定(Setting) */
        public static final int setting=0x7f080000;
        /** ログアウト(logout) */
        public static final int logout=0x7f080002;
        public static final int changePassword=0x7f080005;
        /** 会員情報 */
        public static final int membersInfo=0x7f080003;
        /** 登録ID */
        public static final int membersID=0x7f080004;
        public static final int changeEmail=0x7f080006;
        /** 確認のメッセージ */
        public static final int confirmLogoutTitle=0x7f080007;
        public static final int confirmLogoutMessage=0x7f080008;
        public static final int logouting=0x7f080009;
        /** YES */
        public static final int yes=0x7f08000a;
        /** CANCEL */
        public static final int cancel=0x7f08000b;
    }
    public static final class style {
        /** IplButton 共通設定 */
        public static final int iplbtn_base=0x7f070000;
        public static final int iplbtn_bottom=0x7f070003;
        public static final int iplbtn_frame=0x7f070005;
        public static final int iplbtn_middle=0x7f070002;
        public static final int iplbtn_one=0x7f070004;
        public static final int iplbtn_top=0x7f070001;
    }
}
