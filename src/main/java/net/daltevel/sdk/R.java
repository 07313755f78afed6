package net.daltevel.sdk;

public final class R {
    public static final class anim {
        public static final int bottom_in=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int left_in=0x7f040003;
        public static final int left_out=0x7f040004;
        public static final int right_in=0x7f040005;
        public static final int right_out=0x7f040006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int down=0x7f020002;
        public static final int download=0x7f020003;
        public static final int dx=0x7f020004;
        public static final int fs=0x7f020005;
        public static final int ic_pulltorefresh_arrow=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int name=0x7f020008;
        public static final int new1=0x7f020009;
        public static final int pull_to_refresh_header_background=0x7f02000a;
        public static final int rm=0x7f02000b;
        public static final int send=0x7f02000c;
        public static final int send2=0x7f02000d;
        public static final int ssend=0x7f02000e;
        public static final int webviewbg=0x7f02000f;
    }
    public static final class id {
        public static final int flayout=0x7f060002;
        public static final int frameLayout1=0x7f060015;
        public static final int idNo=0x7f060021;
        public static final int idPhoneNoList=0x7f06000b;
        public static final int idbody=0x7f060022;
        public static final int idbtnsend=0x7f060008;
        public static final int idcontact=0x7f060001;
        public static final int iddate=0x7f060020;
        public static final int idjiami=0x7f06001e;
        public static final int idname=0x7f060000;
        public static final int idpasswd=0x7f060019;
        public static final int idphoneno=0x7f06000c;
        public static final int idprogress=0x7f06000d;
        public static final int idrowlayout=0x7f06001f;
        public static final int idsmscnt=0x7f060016;
        public static final int idsmslist=0x7f060009;
        public static final int idtono=0x7f060014;
        public static final int ilogo=0x7f060007;
        public static final int imageView1=0x7f06000a;
        public static final int inewimage=0x7f060005;
        public static final int lbutton=0x7f060004;
        public static final int linearLayout1=0x7f060012;
        public static final int linearLayout2=0x7f06001d;
        public static final int linearLayout3=0x7f06001a;
        public static final int linearLayout4=0x7f060018;
        public static final int linearLayout6=0x7f06001b;
        public static final int lprogressBar=0x7f060006;
        public static final int lwebview=0x7f060003;
        public static final int pull_to_refresh_image=0x7f06000f;
        public static final int pull_to_refresh_progress=0x7f06000e;
        public static final int pull_to_refresh_text=0x7f060010;
        public static final int pull_to_refresh_updated_at=0x7f060011;
        public static final int scrollView1=0x7f06001c;
        public static final int textView1=0x7f060013;
        public static final int wordleft=0x7f060017;
    }
    public static final class layout {
        public static final int contactrow=0x7f030000;
        public static final int contacts=0x7f030001;
        public static final int lilysdkmain=0x7f030002;
        public static final int main=0x7f030003;
        public static final int nolist=0x7f030004;
        public static final int phonenorow=0x7f030005;
        public static final int progress=0x7f030006;
        public static final int pull_to_refresh_header=0x7f030007;
        public static final int sendsms=0x7f030008;
        public static final int smsrow=0x7f030009;
        public static final int unlock=0x7f03000a;
    }
    public static final class string {
        public static final int LilySdkTurnTo=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int pull_to_refresh_pull_label=0x7f050003;
        public static final int pull_to_refresh_refreshing_label=0x7f050005;
        public static final int pull_to_refresh_release_label=0x7f050004;
        public static final int pull_to_refresh_tap_label=0x7f050006;
    }
}
