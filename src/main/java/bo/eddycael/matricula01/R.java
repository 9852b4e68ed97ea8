package bo.eddycael.matricula01;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int days=0x7f050000;
        public static final int months=0x7f050001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int borde_edit=0x7f020000;
        public static final int border_layout=0x7f020001;
        public static final int ic_dtic=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_my=0x7f020004;
        public static final int ic_my2=0x7f020005;
        public static final int ic_rojo=0x7f020006;
        public static final int ic_uto=0x7f020007;
        public static final int logo_dtic=0x7f020008;
        public static final int two_items=0x7f020009;
    }
    public static final class id {
        public static final int displayimageView1=0x7f080001;
        public static final int displayimageView2=0x7f080003;
        public static final int displaymylayout2=0x7f080004;
        public static final int displayscrollView2=0x7f080000;
        public static final int displaytextView2=0x7f080005;
        public static final int displaytextViewMain=0x7f080002;
        public static final int infobuttoo=0x7f08000d;
        public static final int infoimageView1=0x7f080008;
        public static final int infoimageView2=0x7f08000a;
        public static final int infomylayout2=0x7f08000b;
        public static final int inforadioGroup11=0x7f08000c;
        public static final int infoscrollView2=0x7f080007;
        public static final int infotextView2=0x7f08000e;
        public static final int infotextView3=0x7f08000f;
        public static final int infotextViewMain=0x7f080009;
        public static final int loginbutton1=0x7f080016;
        public static final int loginbutton2=0x7f080018;
        public static final int loginedit_pass=0x7f080015;
        public static final int loginedit_username=0x7f080013;
        public static final int loginimageView1=0x7f080010;
        public static final int logintextView1=0x7f080011;
        public static final int logintextView2=0x7f080019;
        public static final int logintextView4=0x7f080012;
        public static final int logintextView5=0x7f080014;
        public static final int logintextView6=0x7f080017;
        public static final int mainbutton1=0x7f080026;
        public static final int mainimageView1=0x7f08001b;
        public static final int mainimageView2=0x7f08001d;
        public static final int maininformaciones=0x7f080027;
        public static final int mainlayImg=0x7f08001e;
        public static final int mainmylayout2=0x7f08001f;
        public static final int mainradio0=0x7f080022;
        public static final int mainradio1=0x7f080023;
        public static final int mainradio2=0x7f080024;
        public static final int mainradio3=0x7f080025;
        public static final int mainradioGroup1=0x7f080021;
        public static final int mainscrollView2=0x7f08001a;
        public static final int maintextView2=0x7f080028;
        public static final int maintextView3=0x7f080029;
        public static final int maintextViewMain=0x7f08001c;
        public static final int maintextViewName=0x7f080020;
        public static final int textView3=0x7f080006;
        public static final int tramitebuttx=0x7f080030;
        public static final int tramiteimageView1=0x7f08002b;
        public static final int tramiteimageView2=0x7f08002d;
        public static final int tramitemylayout2=0x7f08002e;
        public static final int tramiteradioGroupx=0x7f08002f;
        public static final int tramitescrollView2=0x7f08002a;
        public static final int tramitetextView2=0x7f080031;
        public static final int tramitetextView3=0x7f080032;
        public static final int tramitetextViewMain=0x7f08002c;
    }
    public static final class layout {
        public static final int activity_display=0x7f030000;
        public static final int activity_info=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_tramite=0x7f030004;
    }
    public static final class string {
        public static final int about=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int btn_cancel=0x7f070002;
        public static final int btn_login=0x7f070003;
        public static final int msgAccount=0x7f070004;
        public static final int msg_access_denied=0x7f070005;
        public static final int msg_connecting_server=0x7f070006;
        public static final int msg_limit_for_data=0x7f070007;
        public static final int msg_loading_data=0x7f070008;
        public static final int msg_loading_last_data=0x7f070009;
        public static final int msg_no_data=0x7f07000a;
        public static final int msg_please_wait=0x7f07000b;
        public static final int msg_select_source=0x7f07000c;
        public static final int msg_time_limit=0x7f07000d;
        public static final int msg_welcome=0x7f07000e;
        public static final int rights=0x7f07000f;
        public static final int sp_txt_user=0x7f070010;
        public static final int str_autor=0x7f070011;
        public static final int str_header=0x7f070012;
        public static final int str_iniciar_sesion=0x7f070013;
        public static final int str_iniciar_sesion_invitado=0x7f070014;
        public static final int str_name=0x7f070015;
        public static final int str_pass=0x7f070016;
        public static final int title=0x7f070017;
        public static final int title_activity_display=0x7f070018;
        public static final int title_activity_info=0x7f070019;
        public static final int title_activity_main=0x7f07001a;
        public static final int title_activity_tramite=0x7f07001b;
        public static final int welcome=0x7f07001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }
}
