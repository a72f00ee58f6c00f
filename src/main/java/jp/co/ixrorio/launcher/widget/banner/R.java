package jp.co.ixrorio.launcher.widget.banner;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int left_in=0x7f040004;
        public static final int left_out=0x7f040005;
        public static final int right_in=0x7f040006;
        public static final int right_out=0x7f040007;
    }
    public static final class drawable {
        public static final int arr_left=0x7f020000;
        public static final int arr_left_act=0x7f020001;
        public static final int arr_left_gry=0x7f020002;
        public static final int arr_right=0x7f020003;
        public static final int arr_right_act=0x7f020004;
        public static final int arr_right_gry=0x7f020005;
    }
    public static final class id {
        public static final int bannerItem=0x7f090000;
        public static final int bannerItemLoading=0x7f090002;
        public static final int bannerLoading=0x7f090007;
        public static final int btnLeft=0x7f090008;
        public static final int btnRight=0x7f090009;
        public static final int gallery=0x7f090006;
        public static final int galleryArea=0x7f090005;
        public static final int imageView=0x7f090001;
        public static final int rta=0x7f090004;
        public static final int svcname=0x7f090003;
    }
    public static final class layout {
        public static final int banner_item=0x7f030000;
        public static final int banner_item_loading=0x7f030001;
        public static final int banner_view_content=0x7f030002;
    }
    public static final class string {
        public static final int rtaSuffix=0x7f080016;
    }
}
