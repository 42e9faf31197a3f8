package melsato.android.SexyGirlsHD;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int buttonleft=0x7f020000;
        public static final int buttonright=0x7f020001;
        public static final int ic_menu_agenda=0x7f020002;
        public static final int ic_menu_gallery=0x7f020003;
        public static final int ic_menu_refresh=0x7f020004;
        public static final int ic_menu_save=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int rate_star_big_on=0x7f020007;
        public static final int white=0x7f020008;
        public static final int dark=0x7f020009;
        public static final int red=0x7f02000a;
        public static final int yellow=0x7f02000b;
    }
    public static final class layout {
        public static final int loading=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu_listview=0x7f030002;
        public static final int showphoto=0x7f030003;
    }
    public static final class id {
        public static final int tableRow2=0x7f050000;
        public static final int menu_name_text=0x7f050001;
        public static final int views_name_text=0x7f050002;
        public static final int views_value=0x7f050003;
        public static final int tableRow1=0x7f050004;
        public static final int menu_image1=0x7f050005;
        public static final int menu_image2=0x7f050006;
        public static final int menu_image3=0x7f050007;
        public static final int catalog_name_text=0x7f050008;
        public static final int adcode_text=0x7f050009;
        public static final int allcount_text=0x7f05000a;
        public static final int id_text=0x7f05000b;
        public static final int FeetTableLayout=0x7f05000c;
        public static final int ShowImageView=0x7f05000d;
        public static final int buttonleft=0x7f05000e;
        public static final int buttonright=0x7f05000f;
        public static final int lefttextView=0x7f050010;
        public static final int righttextView=0x7f050011;
        public static final int mainLayout=0x7f050012;
    }
    public static final class string {
        public static final int hello=0x7f040000;
        public static final int save=0x7f040002;
        public static final int menu=0x7f040003;
        public static final int marketid=0x7f040005;
        public static final int wwwurl=0x7f040004;
        public static final int app_name=0x7f040001;
    }
}
