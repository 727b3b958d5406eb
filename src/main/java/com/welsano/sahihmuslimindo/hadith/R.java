package com.welsano.sahihmuslimindo.hadith;

public final class R {
  public static final class anim {
    public static final int grow_from_bottom=0x7f040000;
    public static final int grow_from_bottomleft_to_topright=0x7f040001;
    public static final int grow_from_bottomright_to_topleft=0x7f040002;
    public static final int grow_from_top=0x7f040003;
    public static final int grow_from_topleft_to_bottomright=0x7f040004;
    public static final int grow_from_topright_to_bottomleft=0x7f040005;
    public static final int popup_enter=0x7f040006;
    public static final int popup_exit=0x7f040007;
    public static final int rail=0x7f040008;
    public static final int shrink_from_bottom=0x7f040009;
    public static final int shrink_from_bottomleft_to_topright=0x7f04000a;
    public static final int shrink_from_bottomright_to_topleft=0x7f04000b;
    public static final int shrink_from_top=0x7f04000c;
    public static final int shrink_from_topleft_to_bottomright=0x7f04000d;
    public static final int shrink_from_topright_to_bottomleft=0x7f04000e;
  }
  public static final class array {
    public static final int fontSizeArray=0x7f060000;
    public static final int marginsArray=0x7f060001;
  }
  public static final class attr {
  }
  public static final class drawable {
    public static final int app_icon=0x7f020000;
    public static final int bg1=0x7f020001;
    public static final int book_icon=0x7f020002;
    public static final int bookmark_icon=0x7f020003;
    public static final int bottom_tab_bg1=0x7f020004;
    public static final int colorbg=0x7f020005;
    public static final int dailog_bg=0x7f020006;
    public static final int dailog_btn=0x7f020007;
    public static final int dailog_line=0x7f020008;
    public static final int fav_icon_n=0x7f020009;
    public static final int fav_icon_n1=0x7f02000a;
    public static final int fav_icon_of=0x7f02000b;
    public static final int fav_icon_on=0x7f02000c;
    public static final int hadith_icon1=0x7f02000d;
    public static final int header=0x7f02000e;
    public static final int ic_launcher=0x7f02000f;
    public static final int last_read_icon=0x7f020010;
    public static final int like=0x7f020011;
    public static final int more_apps1=0x7f020012;
    public static final int more_apps_icon=0x7f020013;
    public static final int more_dailog1=0x7f020014;
    public static final int more_icon=0x7f020015;
    public static final int next1=0x7f020016;
    public static final int prefrence_bg=0x7f020017;
    public static final int prev1=0x7f020018;
    public static final int push_icon1=0x7f020019;
    public static final int search_icon1=0x7f02001a;
    public static final int setting_icon=0x7f02001b;
    public static final int settings1=0x7f02001c;
    public static final int share_app1=0x7f02001d;
    public static final int share_app_icon=0x7f02001e;
    public static final int splash=0x7f02001f;
    public static final int tab_highlighter1=0x7f020020;
    public static final int top_header_bg1=0x7f020021;
  }
  public static final class id {
    public static final int Cancel=0x7f09000f;
    public static final int Fb_Dialog_Laterbtn=0x7f09001e;
    public static final int Fb_Dialog_Likebtn=0x7f09001f;
    public static final int Rts_Dialog_Laterbtn=0x7f090027;
    public static final int Rts_Dialog_Ratebtn=0x7f090028;
    public static final int adView=0x7f090017;
    public static final int bookmark=0x7f090036;
    public static final int btnAction=0x7f090007;
    public static final int button1=0x7f09002c;
    public static final int button2=0x7f09002d;
    public static final int button3=0x7f09002e;
    public static final int color_picker_view=0x7f09000b;
    public static final int image=0x7f090026;
    public static final int imageBg=0x7f090032;
    public static final int imageNext=0x7f090031;
    public static final int imagePrev=0x7f090030;
    public static final int imageView=0x7f090001;
    public static final int imageView1=0x7f090003;
    public static final int imgb=0x7f090006;
    public static final int lLayoutBgColor=0x7f09000a;
    public static final int last_read=0x7f090022;
    public static final int later=0x7f090029;
    public static final int layoutBgColor=0x7f090009;
    public static final int layoutHadith=0x7f09001a;
    public static final int layoutSearch=0x7f09001c;
    public static final int layoutfavroit=0x7f09001b;
    public static final int linearLayout1=0x7f090011;
    public static final int linearLayout2=0x7f09002b;
    public static final int linearLayout3=0x7f090035;
    public static final int linearLayout4=0x7f090025;
    public static final int listView1=0x7f090016;
    public static final int listView2=0x7f090018;
    public static final int mainLayout=0x7f090010;
    public static final int more_apps=0x7f090023;
    public static final int more_menu=0x7f09001d;
    public static final int mylist=0x7f090014;
    public static final int new_color_panel=0x7f09000d;
    public static final int ok=0x7f09000e;
    public static final int old_color_panel=0x7f09000c;
    public static final int relativeLayout=0x7f090015;
    public static final int remove=0x7f09002a;
    public static final int scrollView1=0x7f090033;
    public static final int search=0x7f090024;
    public static final int searchEt=0x7f09002f;
    public static final int searchIcon=0x7f090039;
    public static final int settings=0x7f090021;
    public static final int share=0x7f090037;
    public static final int share_App=0x7f090020;
    public static final int startAppBanner=0x7f090013;
    public static final int tab=0x7f090019;
    public static final int textBook=0x7f090034;
    public static final int textBook1=0x7f090038;
    public static final int textName=0x7f090008;
    public static final int textTitle=0x7f090012;
    public static final int textView=0x7f090000;
    public static final int textView1=0x7f090005;
    public static final int title=0x7f090004;
    public static final int tlayout=0x7f090002;
  }
  public static final class layout {
    public static final int airpush_notify=0x7f030000;
    public static final int context=0x7f030001;
    public static final int custom_preference=0x7f030002;
    public static final int dialog_color_picker=0x7f030003;
    public static final int exitdialog=0x7f030004;
    public static final int fav_list_content=0x7f030005;
    public static final int favouite=0x7f030006;
    public static final int fblikedialog=0x7f030007;
    public static final int index_optionmenu=0x7f030008;
    public static final int list_content=0x7f030009;
    public static final int main=0x7f03000a;
    public static final int menu_context=0x7f03000b;
    public static final int rateusdialog=0x7f03000c;
    public static final int removeaddialog=0x7f03000d;
    public static final int search=0x7f03000e;
    public static final int search_result=0x7f03000f;
    public static final int section_search=0x7f030010;
    public static final int sections=0x7f030011;
    public static final int splash=0x7f030012;
    public static final int text=0x7f030013;
    public static final int text_index_optionmenu=0x7f030014;
    public static final int word_search=0x7f030015;
  }
  public static final class string {
    public static final int app_name=0x7f070001;
    public static final int hello=0x7f070000;
  }
  public static final class style {
    public static final int Animations=0x7f080001;
    public static final int Animations_PopDownMenu=0x7f080002;
    public static final int Animations_PopDownMenu_Center=0x7f080005;
    public static final int Animations_PopDownMenu_Left=0x7f080003;
    public static final int Animations_PopDownMenu_Right=0x7f080004;
    public static final int Animations_PopUpMenu=0x7f080006;
    public static final int Animations_PopUpMenu_Center=0x7f080009;
    public static final int Animations_PopUpMenu_Left=0x7f080007;
    public static final int Animations_PopUpMenu_Right=0x7f080008;
    public static final int DetailsLabel=0x7f08000b;
    public static final int DetailsLabel_Large=0x7f08000e;
    public static final int DetailsLabel_Medium=0x7f08000d;
    public static final int DetailsLabel_Small=0x7f08000c;
    public static final int PopupAnimation=0x7f08000a;
    public static final int PreferencesTheme=0x7f080000;
    public static final int Theme_DarkText=0x7f08000f;
  }
  public static final class xml {
    public static final int settings_prefrences=0x7f050000;
  }
}
