package com.selvinex.app;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int cloud=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int ad=0x7f060002;
        public static final int imviewSAT=0x7f060001;
        public static final int layout_root=0x7f060004;
        public static final int mapview=0x7f060003;
        public static final int submenu=0x7f060006;
        public static final int submenu_algeria=0x7f060019;
        public static final int submenu_alpes=0x7f060008;
        public static final int submenu_balcan=0x7f06000a;
        public static final int submenu_baltic=0x7f060009;
        public static final int submenu_benelux=0x7f06000b;
        public static final int submenu_cameroon=0x7f06001a;
        public static final int submenu_canaryislands=0x7f06001b;
        public static final int submenu_centralafrica=0x7f06001c;
        public static final int submenu_chad=0x7f06001d;
        public static final int submenu_congo=0x7f06001e;
        public static final int submenu_egypt=0x7f06001f;
        public static final int submenu_ethiopia=0x7f060020;
        public static final int submenu_france=0x7f06000c;
        public static final int submenu_fullaf=0x7f060018;
        public static final int submenu_fulleu=0x7f060007;
        public static final int submenu_germany=0x7f06000d;
        public static final int submenu_greatbrittain=0x7f06000e;
        public static final int submenu_greece=0x7f06000f;
        public static final int submenu_hungary=0x7f060010;
        public static final int submenu_israel=0x7f060021;
        public static final int submenu_italy=0x7f060011;
        public static final int submenu_libya=0x7f060022;
        public static final int submenu_madagascar=0x7f060023;
        public static final int submenu_morocco=0x7f060024;
        public static final int submenu_namibia=0x7f060025;
        public static final int submenu_poland=0x7f060012;
        public static final int submenu_russia=0x7f060013;
        public static final int submenu_saudiarabia=0x7f060026;
        public static final int submenu_scandinavia=0x7f060014;
        public static final int submenu_seeurope=0x7f060015;
        public static final int submenu_somalia=0x7f060027;
        public static final int submenu_southafrica=0x7f060028;
        public static final int submenu_spainportugal=0x7f060016;
        public static final int submenu_sudan=0x7f060029;
        public static final int submenu_tanzania=0x7f06002a;
        public static final int submenu_tunesia=0x7f06002b;
        public static final int submenu_turkey=0x7f060017;
        public static final int submenu_westafrica=0x7f06002c;
        public static final int submenu_zambia=0x7f06002d;
        public static final int tabSAT=0x7f060000;
        public static final int textField=0x7f060005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int map=0x7f030001;
        public static final int popupbericht=0x7f030002;
    }
    public static final class menu {
        public static final int context_menu=0x7f050000;
    }
    public static final class string {
        public static final int about=0x7f040031;
        public static final int africa=0x7f040019;
        public static final int algeria=0x7f04001a;
        public static final int alpes=0x7f04000a;
        public static final int animateimage=0x7f040034;
        public static final int app_name=0x7f040000;
        public static final int area=0x7f040039;
        public static final int areaAF=0x7f040038;
        public static final int areaEU=0x7f040037;
        public static final int balcan=0x7f040016;
        public static final int baltic=0x7f040015;
        public static final int benelux=0x7f040008;
        public static final int cameroon=0x7f040021;
        public static final int canaryislands=0x7f04001b;
        public static final int centralafrica=0x7f04001c;
        public static final int chad=0x7f04001d;
        public static final int close=0x7f040007;
        public static final int congo=0x7f04001e;
        public static final int egypt=0x7f04001f;
        public static final int ethiopia=0x7f040020;
        public static final int europe=0x7f040009;
        public static final int france=0x7f04000d;
        public static final int fullaf=0x7f04002f;
        public static final int fulleu=0x7f040030;
        public static final int germany=0x7f04000b;
        public static final int greatbrittain=0x7f040013;
        public static final int greece=0x7f04000e;
        public static final int hungary=0x7f040018;
        public static final int infrared=0x7f040032;
        public static final int israel=0x7f040022;
        public static final int italy=0x7f04000f;
        public static final int language=0x7f040036;
        public static final int libya=0x7f040023;
        public static final int loading=0x7f040001;
        public static final int madagascar=0x7f040024;
        public static final int messageabout=0x7f040003;
        public static final int messagebutton=0x7f040004;
        public static final int messagetitle=0x7f040005;
        public static final int messagewelcome=0x7f040006;
        public static final int morocco=0x7f040025;
        public static final int namibia=0x7f040026;
        public static final int poland=0x7f040010;
        public static final int problemInternet=0x7f040002;
        public static final int russia=0x7f040014;
        public static final int saudiarabia=0x7f040027;
        public static final int scandinavia=0x7f040011;
        public static final int seeurope=0x7f040017;
        public static final int somalia=0x7f040028;
        public static final int southafrica=0x7f04002e;
        public static final int spainportugal=0x7f04000c;
        public static final int staticimage=0x7f040035;
        public static final int sudan=0x7f040029;
        public static final int tanzania=0x7f04002a;
        public static final int tunesia=0x7f04002b;
        public static final int turkey=0x7f040012;
        public static final int visual=0x7f040033;
        public static final int westafrica=0x7f04002c;
        public static final int zambia=0x7f04002d;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    };
}
