package com.prirevo.myfile;

public final class R {
    public static final class attr {
        public static final int get_ad_interval=0x7f010000;
    }
    public static final class drawable {
        public static final int appxml=0x7f020000;
        public static final int btn_default_pressed=0x7f020001;
        public static final int file=0x7f020002;
        public static final int file_3gp=0x7f020003;
        public static final int file_apk=0x7f020004;
        public static final int file_avi=0x7f020005;
        public static final int file_bmp=0x7f020006;
        public static final int file_default=0x7f020007;
        public static final int file_doc=0x7f020008;
        public static final int file_flv=0x7f020009;
        public static final int file_gif=0x7f02000a;
        public static final int file_html=0x7f02000b;
        public static final int file_jar=0x7f02000c;
        public static final int file_jpeg=0x7f02000d;
        public static final int file_jpg=0x7f02000e;
        public static final int file_mp3=0x7f02000f;
        public static final int file_mp4=0x7f020010;
        public static final int file_path_bg=0x7f020011;
        public static final int file_pdf=0x7f020012;
        public static final int file_png=0x7f020013;
        public static final int file_ppt=0x7f020014;
        public static final int file_rar=0x7f020015;
        public static final int file_source_java=0x7f020016;
        public static final int file_txt=0x7f020017;
        public static final int file_wav=0x7f020018;
        public static final int file_wma=0x7f020019;
        public static final int file_xls=0x7f02001a;
        public static final int file_xml=0x7f02001b;
        public static final int file_zip=0x7f02001c;
        public static final int folder=0x7f02001d;
        public static final int ic_menu_about=0x7f02001e;
        public static final int ic_menu_back=0x7f02001f;
        public static final int ic_menu_cc=0x7f020020;
        public static final int ic_menu_help=0x7f020021;
        public static final int ic_menu_local=0x7f020022;
        public static final int ic_menu_network_friends=0x7f020023;
        public static final int ic_menu_newfolder=0x7f020024;
        public static final int ic_menu_paste=0x7f020025;
        public static final int ic_menu_search=0x7f020026;
        public static final int icon=0x7f020027;
        public static final int icon_back=0x7f020028;
        public static final int icon_forward=0x7f020029;
        public static final int icon_home=0x7f02002a;
        public static final int icon_net=0x7f02002b;
        public static final int icon_paste=0x7f02002c;
        public static final int icon_refresh=0x7f02002d;
        public static final int icon_search=0x7f02002e;
        public static final int status_bar_bg=0x7f02002f;
    }
    public static final class id {
        public static final int Button01=0x7f060022;
        public static final int EditText01=0x7f06002a;
        public static final int EditText02=0x7f06002b;
        public static final int GridView01=0x7f060023;
        public static final int ImageView01=0x7f06001f;
        public static final int LinearLayout01=0x7f060002;
        public static final int LinearLayout02=0x7f060005;
        public static final int LinearLayout03=0x7f060008;
        public static final int LinearLayout04=0x7f06000b;
        public static final int LinearLayout05=0x7f06000e;
        public static final int LinearLayout06=0x7f060011;
        public static final int LinearLayout07=0x7f060014;
        public static final int LinearLayout08=0x7f060017;
        public static final int LinearLayout09=0x7f060001;
        public static final int RelativeLayout01=0x7f060024;
        public static final int ScrollView01=0x7f060000;
        public static final int TextView01=0x7f060003;
        public static final int TextView02=0x7f060004;
        public static final int TextView03=0x7f060006;
        public static final int TextView04=0x7f060007;
        public static final int TextView05=0x7f060009;
        public static final int TextView06=0x7f06000a;
        public static final int TextView07=0x7f06000c;
        public static final int TextView08=0x7f06000d;
        public static final int TextView09=0x7f06000f;
        public static final int TextView10=0x7f060010;
        public static final int TextView11=0x7f060012;
        public static final int TextView12=0x7f060013;
        public static final int TextView13=0x7f060015;
        public static final int TextView14=0x7f060016;
        public static final int TextView15=0x7f060018;
        public static final int TextView16=0x7f060019;
        public static final int ad=0x7f060029;
        public static final int back=0x7f06001e;
        public static final int filename=0x7f060026;
        public static final int home=0x7f06001a;
        public static final int icon=0x7f060025;
        public static final int ip=0x7f060021;
        public static final int num=0x7f060028;
        public static final int paste=0x7f06001b;
        public static final int path=0x7f060020;
        public static final int refresh=0x7f06001c;
        public static final int search=0x7f06001d;
        public static final int type=0x7f060027;
    }
    public static final class layout {
        public static final int attrib=0x7f030000;
        public static final int help=0x7f030001;
        public static final int lan_ui=0x7f030002;
        public static final int layout_adapter=0x7f030003;
        public static final int layout_adapter_forward=0x7f030004;
        public static final int local_ui=0x7f030005;
        public static final int main=0x7f030006;
        public static final int password=0x7f030007;
    }
    public static final class raw {
        public static final int main=0x7f040000;
    }
    public static final class string {
        public static final int about=0x7f050036;
        public static final int app_name=0x7f050001;
        public static final int attr_access_date=0x7f05001a;
        public static final int attr_attrib=0x7f050013;
        public static final int attr_create_date=0x7f050018;
        public static final int attr_isReadOnly=0x7f05001b;
        public static final int attr_location=0x7f050016;
        public static final int attr_modify_date=0x7f050019;
        public static final int attr_name=0x7f050014;
        public static final int attr_size=0x7f050017;
        public static final int attr_type=0x7f050015;
        public static final int btn_mobile=0x7f050002;
        public static final int btn_sdcard=0x7f050003;
        public static final int btn_search=0x7f050004;
        public static final int cancel=0x7f050024;
        public static final int copy_fail=0x7f050029;
        public static final int del_fail=0x7f050028;
        public static final int del_sure=0x7f050027;
        public static final int del_title=0x7f050025;
        public static final int dialog_exit_message=0x7f050031;
        public static final int dialog_exit_title=0x7f050030;
        public static final int hello=0x7f050000;
        public static final int help=0x7f050035;
        public static final int link_fail=0x7f05002e;
        public static final int link_sucess=0x7f05002f;
        public static final int login=0x7f05002b;
        public static final int menu_about=0x7f050009;
        public static final int menu_help=0x7f050008;
        public static final int menu_lan=0x7f050006;
        public static final int menu_local=0x7f050007;
        public static final int menu_newfloder=0x7f050005;
        public static final int mkdir_fail=0x7f05002a;
        public static final int ok=0x7f050023;
        public static final int passowrd=0x7f05002d;
        public static final int paste_check=0x7f050020;
        public static final int paste_exists=0x7f050021;
        public static final int paste_sure=0x7f050022;
        public static final int str_about=0x7f050033;
        public static final int str_attrib=0x7f050011;
        public static final int str_cancel=0x7f050012;
        public static final int str_copy=0x7f05000c;
        public static final int str_delete=0x7f050010;
        public static final int str_file=0x7f05001d;
        public static final int str_folder=0x7f05001c;
        public static final int str_help=0x7f050032;
        public static final int str_know=0x7f05001f;
        public static final int str_move=0x7f05000d;
        public static final int str_newfilename=0x7f05001e;
        public static final int str_open=0x7f05000b;
        public static final int str_option_title=0x7f05000a;
        public static final int str_paste=0x7f05000e;
        public static final int str_processing=0x7f050034;
        public static final int str_rename=0x7f05000f;
        public static final int str_renamefail=0x7f050026;
        public static final int username=0x7f05002c;
    }
    public static final class styleable {
        public static final int[] cn_appmedia_ad_BannerAdView = {
            0x7f010000
        };
        public static final int cn_appmedia_ad_BannerAdView_get_ad_interval = 0;
    };
}
