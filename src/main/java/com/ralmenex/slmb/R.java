package com.ralmenex.slmb;

public final class R {
    public static final class attr {
        public static final int parallexOffset=0x7f010000;
    }
    public static final class drawable {
        public static final int bg_bar_top1=0x7f020000;
        public static final int bg_edittext=0x7f020001;
        public static final int bg_edittext_focused=0x7f020002;
        public static final int bg_edittext_normal=0x7f020003;
        public static final int bg_sky=0x7f020004;
        public static final int bge8e8e8=0x7f020005;
        public static final int bt_shape=0x7f020006;
        public static final int bt_shape1=0x7f020007;
        public static final int bt_shape2=0x7f020008;
        public static final int bt_shape_dialog_cancel=0x7f020009;
        public static final int bt_shape_dialog_ok=0x7f02000a;
        public static final int btn_back=0x7f02000b;
        public static final int btn_back_=0x7f02000c;
        public static final int btn_back__=0x7f02000d;
        public static final int btn_fav=0x7f02000e;
        public static final int btn_fav_=0x7f02000f;
        public static final int btn_fav__=0x7f020010;
        public static final int btn_faxian=0x7f020011;
        public static final int btn_faxian_=0x7f020012;
        public static final int btn_faxian__=0x7f020013;
        public static final int btn_huanyizu=0x7f020014;
        public static final int btn_huanyizu_=0x7f020015;
        public static final int btn_huanyizu__=0x7f020016;
        public static final int btn_leibie=0x7f020017;
        public static final int btn_leibie_=0x7f020018;
        public static final int btn_leibie__=0x7f020019;
        public static final int btn_more1=0x7f02001a;
        public static final int btn_more1_=0x7f02001b;
        public static final int btn_more1__=0x7f02001c;
        public static final int btn_save1=0x7f02001d;
        public static final int btn_save1_=0x7f02001e;
        public static final int btn_save1__=0x7f02001f;
        public static final int btn_share=0x7f020020;
        public static final int btn_share_=0x7f020021;
        public static final int btn_share__=0x7f020022;
        public static final int btn_shiren=0x7f020023;
        public static final int btn_shiren_=0x7f020024;
        public static final int btn_shiren__=0x7f020025;
        public static final int btn_star=0x7f020026;
        public static final int btn_star_=0x7f020027;
        public static final int btn_star__=0x7f020028;
        public static final int close=0x7f020029;
        public static final int close_=0x7f02002a;
        public static final int ib_login=0x7f02002b;
        public static final int ib_reg=0x7f02002c;
        public static final int ic_launcher=0x7f02002d;
        public static final int ic_launcher_24=0x7f02002e;
        public static final int ic_launcher_48=0x7f02002f;
        public static final int icon48_weibo_logo=0x7f020030;
        public static final int icon48_wx_logo=0x7f020031;
        public static final int icon_res_download_moments_48=0x7f020032;
        public static final int input_box_normal=0x7f020033;
        public static final int iocn_revert_90=0x7f020034;
        public static final int loading_720_300=0x7f020035;
        public static final int login=0x7f020036;
        public static final int login_=0x7f020037;
        public static final int my_edittext=0x7f020038;
        public static final int pic_loading=0x7f020039;
        public static final int pictest=0x7f02003a;
        public static final int reg=0x7f02003b;
        public static final int reg_=0x7f02003c;
        public static final int search=0x7f02003d;
        public static final int search_=0x7f02003e;
        public static final int searchinput=0x7f02003f;
        public static final int splash=0x7f020040;
        public static final int splash_slogan=0x7f020041;
        public static final int tipswelcome=0x7f020042;
    }
    public static final class dimen {
        public static final int spacing=0x7f080000;
        public static final int spacing10=0x7f080001;
    }
    public static final class id {
        public static final int RelativeLayout=0x7f0a004e;
        public static final int aann=0x7f0a0064;
        public static final int about=0x7f0a0000;
        public static final int adddate=0x7f0a0052;
        public static final int appName=0x7f0a0003;
        public static final int author=0x7f0a0050;
        public static final int b_no_export_tip=0x7f0a003e;
        public static final int backtomain=0x7f0a0038;
        public static final int bbbb=0x7f0a0065;
        public static final int bbbbb=0x7f0a0063;
        public static final int bottom_nav=0x7f0a001f;
        public static final int btn_add_fav=0x7f0a0027;
        public static final int btn_back=0x7f0a002f;
        public static final int btn_fav=0x7f0a0024;
        public static final int btn_faxian=0x7f0a0022;
        public static final int btn_huanyizu=0x7f0a0023;
        public static final int btn_leibie=0x7f0a0025;
        public static final int btn_more=0x7f0a004b;
        public static final int btn_save=0x7f0a0031;
        public static final int btn_save_no=0x7f0a0036;
        public static final int btn_share=0x7f0a0028;
        public static final int btn_shiren=0x7f0a0026;
        public static final int btn_song=0x7f0a0041;
        public static final int btn_tang=0x7f0a0040;
        public static final int btn_title2=0x7f0a0030;
        public static final int btn_yuan=0x7f0a0042;
        public static final int buttonBack=0x7f0a0039;
        public static final int button_cancel_mydialog=0x7f0a005f;
        public static final int button_pengyouquan_mydialog=0x7f0a005d;
        public static final int button_pingjia_mydialog=0x7f0a005b;
        public static final int button_sinaweibo_mydialog=0x7f0a005e;
        public static final int button_weixin_mydialog=0x7f0a005c;
        public static final int button_xiaci_mydialog=0x7f0a005a;
        public static final int buttons=0x7f0a0020;
        public static final int ccccc=0x7f0a0061;
        public static final int contact1=0x7f0a0009;
        public static final int contact2=0x7f0a000a;
        public static final int contact3=0x7f0a000b;
        public static final int contact4=0x7f0a000c;
        public static final int contact5=0x7f0a000d;
        public static final int copyright=0x7f0a0004;
        public static final int copyright1=0x7f0a0006;
        public static final int copyright2=0x7f0a0007;
        public static final int copyright3=0x7f0a0005;
        public static final int current_action=0x7f0a004d;
        public static final int detail_bofdy2=0x7f0a002a;
        public static final int dictTabl2e=0x7f0a0013;
        public static final int dictTable=0x7f0a001c;
        public static final int etMemoShow=0x7f0a0033;
        public static final int etNiCheng=0x7f0a0032;
        public static final int factor_text=0x7f0a0018;
        public static final int foodDetail_foodInfo=0x7f0a0044;
        public static final int foodDetail_foodKe=0x7f0a0046;
        public static final int foodDetail_foodName=0x7f0a0043;
        public static final int foodDetail_foodPic=0x7f0a0045;
        public static final int foodDetail_foodPic1=0x7f0a0048;
        public static final int foodDetail_foodYi=0x7f0a0049;
        public static final int foodListLayoutAll=0x7f0a001a;
        public static final int fullscreen_loading_indicator=0x7f0a004c;
        public static final int ib_del=0x7f0a0035;
        public static final int itemx=0x7f0a001b;
        public static final int ivSplash=0x7f0a0060;
        public static final int lfists_rl=0x7f0a003b;
        public static final int linearLayoutTopNav=0x7f0a0001;
        public static final int linearLayoutTopNav1=0x7f0a0002;
        public static final int linearLayoutTopNav4=0x7f0a0008;
        public static final int list_items=0x7f0a003c;
        public static final int lists_rl=0x7f0a003a;
        public static final int littleHelp=0x7f0a000e;
        public static final int ll_jianxi=0x7f0a0047;
        public static final int login=0x7f0a006a;
        public static final int mainfaceLinearlayout=0x7f0a0012;
        public static final int minus=0x7f0a0017;
        public static final int no_export_layout=0x7f0a003d;
        public static final int op_ll=0x7f0a002c;
        public static final int plus=0x7f0a0019;
        public static final int progressBar=0x7f0a0037;
        public static final int progressBar1=0x7f0a004a;
        public static final int pwd=0x7f0a0068;
        public static final int reg=0x7f0a0069;
        public static final int regLogin=0x7f0a0066;
        public static final int regLoginF=0x7f0a0062;
        public static final int relativelayout_adv=0x7f0a000f;
        public static final int rl_shirens=0x7f0a003f;
        public static final int scroll_view=0x7f0a0011;
        public static final int sear3chFoodName=0x7f0a0014;
        public static final int sear4chbutton=0x7f0a0015;
        public static final int searchFoodName=0x7f0a001d;
        public static final int searchbutton=0x7f0a001e;
        public static final int slogan=0x7f0a006b;
        public static final int table1=0x7f0a0021;
        public static final int table2=0x7f0a0034;
        public static final int textView_mydialog=0x7f0a0057;
        public static final int textView_mydialog1=0x7f0a0058;
        public static final int textView_mydialog_title=0x7f0a0055;
        public static final int textView_title_mydialog_ll=0x7f0a0056;
        public static final int textView_title_mydialog_ll2=0x7f0a0054;
        public static final int textView_title_mydialog_ll3=0x7f0a0059;
        public static final int tipsTxt=0x7f0a0016;
        public static final int top_bar=0x7f0a002b;
        public static final int top_bar1=0x7f0a002d;
        public static final int top_bar2=0x7f0a0010;
        public static final int top_barf2=0x7f0a0029;
        public static final int top_btns=0x7f0a002e;
        public static final int topic=0x7f0a004f;
        public static final int topicIdMd5=0x7f0a0051;
        public static final int username=0x7f0a0067;
        public static final int viewflipper=0x7f0a0053;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int hello=0x7f090001;
        public static final int loading=0x7f090002;
        public static final int mailus=0x7f090003;
        public static final int menu_settings=0x7f090004;
        public static final int tip1_food_eat=0x7f090005;
        public static final int tip_food_eat=0x7f090006;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_demo=0x7f030001;
        public static final int add_pinglun=0x7f030002;
        public static final int entry=0x7f030003;
        public static final int fav=0x7f030004;
        public static final int faxian=0x7f030005;
        public static final int faxian_shi_list=0x7f030006;
        public static final int food_detail=0x7f030007;
        public static final int food_detail_lb=0x7f030008;
        public static final int fullscreen_loading_indicator=0x7f030009;
        public static final int item=0x7f03000a;
        public static final int leibie=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int mydialog_pingfen=0x7f03000d;
        public static final int mydialog_share=0x7f03000e;
        public static final int shiren=0x7f03000f;
        public static final int splashface=0x7f030010;
    }
    public static final class raw {
        public static final int slmb=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060002;
        public static final int Dialog=0x7f060001;
        public static final int my_edittext_style=0x7f060003;
    }
    public static final class styleable {
        public static final int[] ParallaxScrollView={
            0x7f010000
        };
        public static final int ParallaxScrollView_parallexOffset=0;
    }

	public static final class color {
        public static final int white = 0x7f07000d;
        public static final int pressed_button_up_red1 = 0x7f07000a;
        public static final int pressed_button_down_red1 = 0x7f070004;
        public static final int pressed_button_up_blue1 = 0x7f070007;
        public static final int pressed_button_down_blue1 = 0x7f070001;
        public static final int pressed_button_up_next_pre_gray = 0x7f070009;
        public static final int pressed_button_down_next_pre_gray = 0x7f070003;
        public static final int pressed_button_up_next_pre = 0x7f070008;
        public static final int vfp = 0x7f07000c;
        public static final int pressed_button_down_next_pre = 0x7f070002;
        public static final int pressed_button_down = 0x7f070000;
        public static final int pressed_button_up = 0x7f070006;
        public static final int pressed_button_up_save = 0x7f07000b;
        public static final int pressed_button_down_save = 0x7f070005;
    }
    
	public static final class anim {
		public static final int push_right_out = 0x7f040004;
		public static final int push_left_in = 0x7f040001;
		public static final int push_left_out = 0x7f040002;
		public static final int push_right_in = 0x7f040003;
		public static final int push_up_in = 0x7f040005;
		public static final int push_up_out = 0x7f040007;
		public static final int push_up_in1 = 0x7f040006;
		public static final int push_up_out1 = 0x7f040008;
		public static final int s_out_right = 0x7f04000c;
		public static final int slide_up_in = 0x7f04000d;
		public static final int hold = 0x7f040000;
		public static final int s_out_left = 0x7f04000b;
		public static final int s_in_left = 0x7f040009;
		public static final int s_in_right = 0x7f04000a;
		public static final int slide_up_out = 0x7f04000e;
	}

}
