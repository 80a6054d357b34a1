/*
 * Maps 543 view identifier names to int constants, each a hexadecimal literal whose upper half is
 * 0x7f06 and whose lower 16 bits hold an entry number from 0x0000 to 0x021e. The fields are sorted
 * by name in character-code order, so capitalised names come first and a field's neighbours in the
 * list are usually not its numeric neighbours. There are no methods and no mutable state. Callers
 * read the fields directly, and because each is a compile-time constant the compiler copies the
 * number into every class that refers to it.
 */
package com.selberix.xdet;

/**
 * 他们为所有在xml中添加标记的都能生成一个ID
 * @Description:R.id相关
 */
public final class R$id {
    /**
     * To read any value, split it into 0x7f06 and an entry number. Here 0x7f06012a gives entry
     * 0x012a, which is 298. The full int is 2131099648 plus 298, that is 2131099946, the decimal
     * form seen when the value is printed.
     */
    public static final int CropOverlayView=0x7f06012a;
    /**
     * Names starting with a capital letter sort ahead of every lower-case name because upper-case
     * letters have smaller character codes. That is why this field and the next sit above
     * about_version_code.
     */
    public static final int FaceRelativeLayout=0x7f06007d;
    public static final int ImageView_image=0x7f060129;
    /**
     * These fields are public static final with constant initializers, so a use elsewhere compiles
     * to the bare number. A value changed here reaches classes compiled earlier only after they
     * are recompiled, and a name that is not declared here fails at compile time rather than at
     * run time.
     */
    public static final int about_version_code=0x7f06003b;
    /**
     * Value order and name order differ. action_bar is entry 0x42 while the next field,
     * action_bar_activity_content, is entry 0x24, so no code may assume the ids grow down the
     * list.
     */
    public static final int action_bar=0x7f060042;
    public static final int action_bar_activity_content=0x7f060024;
    public static final int action_bar_container=0x7f060041;
    public static final int action_bar_overlay_layout=0x7f060045;
    public static final int action_bar_root=0x7f060040;
    public static final int action_bar_subtitle=0x7f060049;
    public static final int action_bar_title=0x7f060048;
    public static final int action_context_bar=0x7f060043;
    public static final int action_menu_divider=0x7f060025;
    public static final int action_menu_presenter=0x7f060026;
    public static final int action_mode_close_button=0x7f06004a;
    /**
     * One of the highest entries: 0x219 is 537, only five below 0x21e, the largest entry in the
     * class.
     */
    public static final int action_settings=0x7f060219;
    public static final int activity_chooser_view_content=0x7f06004b;
    public static final int addClassBtn=0x7f0600c2;
    public static final int add_bto=0x7f06010c;
    public static final int address_name=0x7f0600e7;
    public static final int agreeBto=0x7f06019b;
    /**
     * alertLayout is 0xd1 and alertLayout1 is 0xd3, with enterBtn's 0xd2 between them. A trailing
     * digit in a name is therefore no offset from the base field.
     */
    public static final int alertLayout=0x7f0600d1;
    public static final int alertLayout1=0x7f0600d3;
    public static final int alertLayout2=0x7f0600d4;
    /**
     * always sits at 0x1a in a run of adjacent low entries: never is 0x18, ifRoom 0x19, withText
     * 0x1b and collapseActionView 0x1c. Their names are scattered through the list, but their
     * numbers are neighbours.
     */
    public static final int always=0x7f06001a;
    public static final int appIcon=0x7f0600cd;
    public static final int arrorImage=0x7f060157;
    public static final int arrow=0x7f0601e7;
    public static final int attText=0x7f0600fb;
    public static final int atten=0x7f06012d;
    public static final int atten_date=0x7f0600ea;
    public static final int atten_history_list=0x7f060073;
    /**
     * atten_img 0xe8 through atten_status 0xed are six consecutive entries, in the order img,
     * name, date, no, team, status.
     */
    public static final int atten_img=0x7f0600e8;
    public static final int atten_list=0x7f0600d6;
    public static final int atten_name=0x7f0600e9;
    public static final int atten_no=0x7f0600eb;
    public static final int atten_status=0x7f0600ed;
    public static final int atten_team=0x7f0600ec;
    public static final int audioBtn=0x7f060083;
    public static final int auto_content=0x7f0600f2;
    public static final int auto_focus=0x7f06002f;
    public static final int back=0x7f0601c0;
    public static final int backImage=0x7f060170;
    public static final int backgroundImageView=0x7f060120;
    public static final int beginning=0x7f060020;
    public static final int bgLayout=0x7f0600a9;
    /**
     * both is entry 3 of a low block that starts at disabled (0x00), continues with pullFromStart
     * 0x01 and pullFromEnd 0x02, then manualOnly 0x04 and pullDownFromTop 0x05. Only the numbers
     * are linked; the names lie far apart.
     */
    public static final int both=0x7f060003;
    public static final int bottom=0x7f060063;
    public static final int bottomLayout=0x7f06007b;
    public static final int bottomSectionLayout=0x7f0600b1;
    public static final int bottomlayout=0x7f0600d9;
    public static final int btn_face=0x7f06007f;
    public static final int bubbleLayout=0x7f0600f6;
    /**
     * Each field is a constant expression, so it can serve as a case label in a switch over an int
     * id. Two labels with equal values in one switch are rejected by the compiler.
     */
    public static final int button=0x7f0600a6;
    public static final int callname_list=0x7f060074;
    public static final int camer=0x7f06016a;
    public static final int cancal=0x7f06016c;
    /**
     * cancelBto (0x97) and cancel_bto (0x130) are separate constants whose names differ only by a
     * capital versus an underscore. Using one for the other compiles but yields a different id.
     * The same holds for nextBto and next_bto, okBto and ok_bto, and sendBtn and sendBto.
     */
    public static final int cancelBto=0x7f060097;
    public static final int cancel_bto=0x7f060130;
    public static final int chatBadgeView=0x7f0600bc;
    public static final int chatHeadImage=0x7f0600f4;
    public static final int chatListview=0x7f06007a;
    public static final int chatMenugridview=0x7f060088;
    public static final int chat_msg_imger=0x7f0600a7;
    public static final int checkbox=0x7f060053;
    public static final int childName=0x7f06011e;
    public static final int choose_table_list=0x7f0600cc;
    public static final int classText=0x7f06011b;
    public static final int class_atten_list=0x7f060172;
    public static final int class_manage_image=0x7f060115;
    public static final int class_manage_list=0x7f060114;
    public static final int class_manage_text=0x7f060116;
    public static final int class_notic_list=0x7f06008e;
    public static final int class_perf_list=0x7f06008f;
    public static final int classcount=0x7f0601ce;
    public static final int code_sort=0x7f06021b;
    public static final int collapseActionView=0x7f06001c;
    public static final int colorFlagImage=0x7f06015d;
    public static final int colorFlagLayout=0x7f060161;
    public static final int colorFlagText=0x7f060150;
    public static final int color_text=0x7f060153;
    public static final int commentList=0x7f060173;
    public static final int comment_list=0x7f060090;
    public static final int companyLogo=0x7f060062;
    public static final int contactContect=0x7f0600c9;
    public static final int contact_edit=0x7f060099;
    public static final int contactsList=0x7f060175;
    public static final int container=0x7f0600d8;
    public static final int content=0x7f060091;
    public static final int content_edit=0x7f06006b;
    public static final int content_text=0x7f0600df;
    public static final int course_name=0x7f0600e0;
    public static final int curr_option=0x7f060167;
    public static final int date=0x7f060093;
    /**
     * The dateNText fields are not consecutive: date1Text is 0x189, date2Text 0x18b, date3Text
     * 0x18d. mondayText 0x18a, tuesdayText 0x18c and the other weekday fields fill the gaps, so
     * date1Text plus 1 lands on mondayText. From date5Text (0x191) to date6Text (0x194) the step
     * grows to 3 because saturdayLayout takes 0x193.
     */
    public static final int date1Text=0x7f060189;
    public static final int date2Text=0x7f06018b;
    public static final int date3Text=0x7f06018d;
    public static final int date4Text=0x7f06018f;
    public static final int date5Text=0x7f060191;
    public static final int date6Text=0x7f060194;
    public static final int date7Text=0x7f060197;
    public static final int dateWeek=0x7f0601ab;
    public static final int date_text=0x7f060067;
    public static final int day=0x7f0601f2;
    /**
     * Unlike the dateNText fields, day1Text to day7Text form an unbroken run from 0x1fc to 0x202.
     * So day1Text plus n minus 1 equals dayNText for n from 1 to 7; for n = 7, 0x1fc + 6 = 0x202.
     * Any arithmetic on these ids rests on these exact values.
     */
    public static final int day1Text=0x7f0601fc;
    public static final int day2Text=0x7f0601fd;
    public static final int day3Text=0x7f0601fe;
    public static final int day4Text=0x7f0601ff;
    public static final int day5Text=0x7f060200;
    public static final int day6Text=0x7f060201;
    public static final int day7Text=0x7f060202;
    /**
     * decode opens an unbroken run of eleven entries, 0x30 to 0x3a. The run holds decode_failed,
     * decode_succeeded, encode_failed, encode_succeeded, launch_product_query, quit,
     * restart_preview, return_scan_result and both search_book_contents fields, in that numeric
     * order.
     */
    public static final int decode=0x7f060030;
    public static final int decode_failed=0x7f060031;
    public static final int decode_succeeded=0x7f060032;
    public static final int default_activity_button=0x7f06004e;
    public static final int del_re=0x7f06020f;
    public static final int delete_textview=0x7f060136;
    public static final int deyu=0x7f060126;
    public static final int dialog=0x7f06001d;
    public static final int dialogCancel=0x7f06014d;
    public static final int dialogConfirm=0x7f06014e;
    public static final int dialogTitle=0x7f06014b;
    public static final int dialog_button_panel=0x7f06013d;
    public static final int dialog_button_separator=0x7f06013e;
    public static final int dialog_horizontal_separator=0x7f06013c;
    public static final int disableHome=0x7f060017;
    /**
     * This is the lowest value in the class. Entry 0 gives exactly 0x7f060000, which is
     * 2131099648. The top byte 0x7f leaves the sign bit clear, so every field here is a positive
     * int and none equals 0.
     */
    public static final int disabled=0x7f060000;
    public static final int dropdown=0x7f06001e;
    public static final int edit_query=0x7f060056;
    public static final int editor_text=0x7f060119;
    public static final int emptyLayout=0x7f06008d;
    public static final int emyptText=0x7f06017c;
    public static final int encode_failed=0x7f060033;
    public static final int encode_succeeded=0x7f060034;
    public static final int end=0x7f060022;
    public static final int end_choose=0x7f0601db;
    public static final int end_time=0x7f06010e;
    public static final int enroll_text=0x7f0600e4;
    public static final int enterBtn=0x7f0600d2;
    public static final int enterEditText=0x7f060082;
    public static final int evalTeache_list=0x7f060095;
    public static final int eval_list=0x7f0600d7;
    public static final int eval_number_text=0x7f060174;
    public static final int eval_option_list=0x7f060158;
    public static final int eval_pro=0x7f06014f;
    public static final int eval_teach_title=0x7f060160;
    public static final int eval_term=0x7f06015b;
    public static final int evaluat_menu=0x7f06021a;
    public static final int evaluate_image=0x7f060111;
    public static final int evaluate_name=0x7f060112;
    public static final int evaluate_status=0x7f060113;
    public static final int excessive_imager=0x7f0601c5;
    public static final int excessive_layout=0x7f060096;
    public static final int expand_activities_button=0x7f06004c;
    public static final int expanded_menu=0x7f060052;
    public static final int expr=0x7f06012e;
    public static final int expr_edit=0x7f06012f;
    public static final int featureImg=0x7f0600bd;
    public static final int fileAtt=0x7f0600fe;
    public static final int fileLayout=0x7f0600fc;
    public static final int fileListview=0x7f06009b;
    public static final int fileRreview=0x7f0600fd;
    public static final int fileStatusText=0x7f060101;
    public static final int filenameText=0x7f0600ff;
    public static final int filesizeText=0x7f060100;
    public static final int firstRow=0x7f060121;
    public static final int fl_inner=0x7f0601c8;
    public static final int flip=0x7f060008;
    public static final int forgetPwdBtn=0x7f0600b2;
    public static final int fridayText=0x7f060192;
    public static final int friend_request_list=0x7f0600a2;
    public static final int give_score=0x7f0601cd;
    public static final int gridview=0x7f060009;
    public static final int gridview_name=0x7f0601a5;
    public static final int groupImage=0x7f06019c;
    public static final int groupListview=0x7f060176;
    public static final int groupName=0x7f06019d;
    public static final int guide_image=0x7f060213;
    public static final int guide_text=0x7f060214;
    public static final int headImage=0x7f0600ef;
    public static final int headImageView=0x7f06011d;
    public static final int head_image=0x7f060163;
    public static final int headerLayout=0x7f0601b4;
    public static final int hintTv=0x7f06019a;
    public static final int hint_textview=0x7f060079;
    public static final int home=0x7f060023;
    public static final int homeAsUp=0x7f060014;
    public static final int hour=0x7f0601f3;
    public static final int icon=0x7f060050;
    public static final int ifRoom=0x7f060019;
    public static final int image=0x7f06004d;
    /**
     * imageView (0x1a6) and imageview (0x1bb) differ only in letter case and hold different ids.
     * Java names are case-sensitive, so both coexist, and imageView1 at 0x20b is unrelated to
     * either by number.
     */
    public static final int imageView=0x7f0601a6;
    public static final int imageView1=0x7f06020b;
    public static final int image_list_childs=0x7f06016d;
    public static final int imageview=0x7f0601bb;
    public static final int img1=0x7f06020e;
    public static final int indicatorImage=0x7f0600da;
    public static final int inputLayout=0x7f0600ad;
    public static final int itemText=0x7f06013a;
    public static final int item_iv_face=0x7f06019e;
    public static final int item_text=0x7f060154;
    public static final int iv_image=0x7f060087;
    public static final int iv_img=0x7f0601eb;
    public static final int launch_product_query=0x7f060035;
    public static final int linearlayout=0x7f060078;
    public static final int listMode=0x7f060010;
    public static final int list_item=0x7f06004f;
    public static final int listview=0x7f06012c;
    public static final int ll_facechoose=0x7f060085;
    public static final int loadLayout=0x7f06006d;
    public static final int loadprogress=0x7f060102;
    public static final int loadprogressbar=0x7f0601a4;
    public static final int loginBtn=0x7f0600b0;
    public static final int logincode_edit=0x7f0600a0;
    public static final int logoutBtn=0x7f0600d5;
    public static final int main_tab_group=0x7f0600db;
    public static final int manualOnly=0x7f060004;
    public static final int max_text=0x7f0600e2;
    public static final int memberListview=0x7f0600a4;
    public static final int memberName=0x7f0600f5;
    public static final int memo_content=0x7f0601a9;
    public static final int memo_date=0x7f0601aa;
    public static final int memo_list=0x7f0601a8;
    public static final int memo_listview=0x7f06006c;
    public static final int memo_subject=0x7f0601ac;
    public static final int menuGridView=0x7f060178;
    public static final int menuIcon=0x7f0601ad;
    public static final int menuImageView=0x7f0601d5;
    public static final int menuName=0x7f0601ae;
    public static final int menuTitle=0x7f0601d6;
    public static final int messageContent=0x7f0601a2;
    public static final int messageDate=0x7f0601a1;
    public static final int messageIcon=0x7f06019f;
    public static final int messageList=0x7f060171;
    public static final int messageText=0x7f06014c;
    public static final int messageTitle=0x7f0601a0;
    public static final int meunLayout=0x7f06007c;
    public static final int meunRootLayout=0x7f0601d7;
    public static final int middle=0x7f060021;
    public static final int middleSectionLayout=0x7f0600ac;
    public static final int min=0x7f0601f4;
    public static final int min_text=0x7f0600e1;
    public static final int model=0x7f060215;
    public static final int mondayText=0x7f06018a;
    public static final int month=0x7f0601f1;
    public static final int monthText=0x7f060188;
    public static final int moreFounction=0x7f060080;
    public static final int more_imge=0x7f0601b5;
    public static final int more_list=0x7f060177;
    public static final int more_list_image=0x7f0601b1;
    public static final int more_list_text=0x7f0601b2;
    public static final int msgContentText=0x7f060107;
    public static final int msgDateText=0x7f060106;
    /**
     * msgHeaderImage 0x104, msgUserText 0x105, msgDateText 0x106 and msgContentText 0x107 are
     * consecutive, in that order.
     */
    public static final int msgHeaderImage=0x7f060104;
    public static final int msgImageview=0x7f0600fa;
    public static final int msgLayout=0x7f0600f7;
    public static final int msgText=0x7f0600f8;
    public static final int msgTime=0x7f0600f3;
    public static final int msgUserText=0x7f060105;
    public static final int name=0x7f0600f0;
    public static final int name_teacher=0x7f06010a;
    public static final int name_text=0x7f0601af;
    public static final int network_layout=0x7f060075;
    public static final int network_text=0x7f0600ce;
    public static final int never=0x7f060018;
    public static final int newDate=0x7f0601d3;
    public static final int newItemImage=0x7f0601d4;
    public static final int newRemark=0x7f0601d2;
    public static final int newTitle=0x7f0601d1;
    public static final int newWorkContentEdit=0x7f0600c4;
    public static final int new_password=0x7f06009c;
    public static final int new_password_ok=0x7f06009d;
    public static final int news_list=0x7f06017a;
    public static final int nextBto=0x7f0600a1;
    public static final int next_bto=0x7f06015a;
    public static final int no=0x7f0601e1;
    public static final int no_name=0x7f0600e6;
    public static final int no_text=0x7f060069;
    public static final int none=0x7f06001f;
    public static final int normal=0x7f06000f;
    public static final int notiDate=0x7f0601bd;
    public static final int notiText1=0x7f0601bc;
    public static final int notiText2=0x7f0601be;
    public static final int notic_content=0x7f060118;
    public static final int notic_list=0x7f0600c5;
    public static final int notic_menu=0x7f060218;
    public static final int notic_time=0x7f06011a;
    public static final int notic_title=0x7f060117;
    public static final int noticeEmptyText=0x7f0600a3;
    /**
     * np__increment is 0x2d and np__decrement 0x2e, so the numeric order of this pair is the
     * reverse of its name order.
     */
    public static final int np__decrement=0x7f06002e;
    public static final int np__increment=0x7f06002d;
    public static final int np__numberpicker_input=0x7f0601bf;
    /**
     * np_date, np_hour and np_minute are the consecutive entries 0x133, 0x134 and 0x135, far from
     * the np__ entries at 0x2d to 0x2e.
     */
    public static final int np_date=0x7f060133;
    public static final int np_hour=0x7f060134;
    public static final int np_minute=0x7f060135;
    public static final int off=0x7f06000e;
    public static final int okBto=0x7f0601f6;
    public static final int ok_bto=0x7f060131;
    public static final int old_password=0x7f0600de;
    public static final int on=0x7f06000c;
    public static final int onTouch=0x7f06000d;
    public static final int opButton=0x7f06010b;
    public static final int optListview=0x7f060138;
    public static final int optText=0x7f0600ee;
    public static final int optionLayout=0x7f06015f;
    public static final int option_name=0x7f06015e;
    public static final int option_text=0x7f060151;
    public static final int option_title=0x7f060168;
    public static final int pager=0x7f060077;
    public static final int passwordEdit=0x7f0600af;
    public static final int perfList=0x7f060187;
    public static final int perf_list=0x7f06017d;
    public static final int photo=0x7f06016b;
    public static final int plan_text=0x7f0600e3;
    public static final int playModeIcon=0x7f06008b;
    public static final int playModeLayout=0x7f06008a;
    public static final int playModeText=0x7f06008c;
    public static final int pop_layout=0x7f060169;
    public static final int popupMeunText=0x7f0601c7;
    public static final int popupView=0x7f060179;
    public static final int popupmeunList=0x7f0601c6;
    public static final int postStatus=0x7f0601dc;
    public static final int preLayout=0x7f0600f9;
    public static final int preview_view=0x7f0600ca;
    public static final int pro_tetx=0x7f060165;
    public static final int proble_edit=0x7f0600c8;
    public static final int problem_text=0x7f0600c7;
    public static final int progress=0x7f060204;
    public static final int progressBar1=0x7f060139;
    public static final int progressLayout=0x7f06006f;
    public static final int progress_circular=0x7f060027;
    public static final int progress_horizontal=0x7f060028;
    public static final int progressbar=0x7f060132;
    public static final int proid=0x7f0601fb;
    public static final int pullDownFromTop=0x7f060005;
    public static final int pullFromEnd=0x7f060002;
    public static final int pullFromStart=0x7f060001;
    public static final int pullUpFromBottom=0x7f060006;
    /**
     * The pull_to_refresh fields run image 0x1c9, progress 0x1ca, text 0x1cb, sub_text 0x1cc.
     * sub_text is listed before text but numbered after it.
     */
    public static final int pull_to_refresh_image=0x7f0601c9;
    public static final int pull_to_refresh_progress=0x7f0601ca;
    public static final int pull_to_refresh_sub_text=0x7f0601cc;
    public static final int pull_to_refresh_text=0x7f0601cb;
    public static final int pw_spinner=0x7f060070;
    public static final int quit=0x7f060036;
    public static final int radio=0x7f060055;
    public static final int radio_friday=0x7f060184;
    /**
     * The weekday radio fields step up by one per day, from radio_monday at 0x180 to radio_sunday
     * at 0x186, Monday first. The list instead orders them friday, monday, saturday, sunday,
     * thursday, tuesdy, wednesday.
     */
    public static final int radio_monday=0x7f060180;
    public static final int radio_one=0x7f0600dc;
    public static final int radio_saturday=0x7f060185;
    public static final int radio_sunday=0x7f060186;
    public static final int radio_thursday=0x7f060183;
    public static final int radio_tuesdy=0x7f060181;
    public static final int radio_wednesday=0x7f060182;
    public static final int ranking=0x7f0601e6;
    public static final int rcChat_popup=0x7f060089;
    public static final int reConnectProgress=0x7f0601ba;
    public static final int realtabcontent=0x7f0600b6;
    public static final int recordAudioBtn=0x7f060081;
    public static final int restart_preview=0x7f060037;
    public static final int result=0x7f060156;
    public static final int return_scan_result=0x7f060038;
    public static final int rl_input=0x7f06007e;
    public static final int rob_table_list=0x7f06006e;
    public static final int rootLayout=0x7f0600b5;
    public static final int rotate=0x7f060007;
    public static final int saturdayLayout=0x7f060193;
    public static final int saturdayText=0x7f060195;
    public static final int save_memo_menu=0x7f06021d;
    public static final int scWebview=0x7f06017b;
    public static final int sc_img1=0x7f060210;
    public static final int schoolIcon=0x7f0600ab;
    public static final int schoolNameEditText=0x7f0600cf;
    public static final int school_listview=0x7f0600d0;
    public static final int score=0x7f0600f1;
    public static final int scoreNumberPicker=0x7f06014a;
    public static final int scoreTextView=0x7f0601e3;
    public static final int score_bto=0x7f0600e5;
    public static final int score_img=0x7f06015c;
    public static final int score_sort=0x7f06021c;
    public static final int score_text=0x7f060072;
    public static final int scrollview=0x7f06000b;
    /**
     * Most sdl__ fields sit between 0x13b and 0x149, but the three button fields further down are
     * 0x3d, 0x3e and 0x3f. The prefix therefore says nothing about where a value falls.
     */
    public static final int sdl__button_panel=0x7f06013b;
    public static final int sdl__content=0x7f060149;
    public static final int sdl__contentPanel=0x7f060143;
    public static final int sdl__custom=0x7f060140;
    public static final int sdl__customPanel=0x7f06013f;
    public static final int sdl__datepicker=0x7f060141;
    public static final int sdl__listview=0x7f060142;
    public static final int sdl__message=0x7f060144;
    public static final int sdl__negative_button=0x7f06003f;
    public static final int sdl__neutral_button=0x7f06003e;
    public static final int sdl__positive_button=0x7f06003d;
    public static final int sdl__progress=0x7f060146;
    public static final int sdl__progressPanel=0x7f060145;
    public static final int sdl__title=0x7f060147;
    public static final int sdl__titleDivider=0x7f060148;
    /**
     * The search_ fields fill 0x57 to 0x61, starting with search_bar at 0x57 and search_badge at
     * 0x58. submit_area, listed much later, takes 0x5f inside that same run, between
     * search_close_btn 0x5e and search_go_btn 0x60.
     */
    public static final int search_badge=0x7f060058;
    public static final int search_bar=0x7f060057;
    public static final int search_book_contents_failed=0x7f060039;
    public static final int search_book_contents_succeeded=0x7f06003a;
    public static final int search_button=0x7f060059;
    public static final int search_close_btn=0x7f06005e;
    public static final int search_edit_frame=0x7f06005a;
    public static final int search_go_btn=0x7f060060;
    public static final int search_mag_icon=0x7f06005b;
    public static final int search_plate=0x7f06005c;
    public static final int search_src_text=0x7f06005d;
    public static final int search_voice_btn=0x7f060061;
    public static final int secondRow=0x7f060125;
    public static final int secureListview=0x7f060066;
    public static final int see_comment=0x7f060217;
    public static final int see_result=0x7f060162;
    public static final int segmentGroup=0x7f0601c1;
    public static final int selectFlag=0x7f060152;
    public static final int selectcount=0x7f0601cf;
    public static final int send=0x7f060216;
    public static final int sendAtten=0x7f060124;
    public static final int sendBtn=0x7f060084;
    public static final int sendBto=0x7f060098;
    public static final int sendNotic=0x7f060122;
    public static final int sendProgressBar=0x7f060103;
    public static final int sendWork=0x7f060123;
    public static final int seperator_line=0x7f0600b3;
    public static final int set_list=0x7f0600be;
    public static final int setting_list=0x7f0601df;
    public static final int shortcut=0x7f060054;
    public static final int showCustom=0x7f060016;
    public static final int showHome=0x7f060013;
    public static final int showTitle=0x7f060015;
    public static final int singleRadioBtn=0x7f0601e8;
    public static final int singleSubjectRadioBtn=0x7f0601c3;
    public static final int smoll_imger=0x7f0600a8;
    public static final int sortMenu=0x7f0601c4;
    /**
     * By value the spb_interpolator fields run accelerate 0x29, linear 0x2a, acceleratedecelerate
     * 0x2b, decelerate 0x2c. The name order puts linear last.
     */
    public static final int spb_interpolator_accelerate=0x7f060029;
    public static final int spb_interpolator_acceleratedecelerate=0x7f06002b;
    public static final int spb_interpolator_decelerate=0x7f06002c;
    public static final int spb_interpolator_linear=0x7f06002a;
    public static final int split=0x7f06003c;
    public static final int split_action_bar=0x7f060044;
    /**
     * ss is 0x1f5, the end of a run that starts at year 0x1f0 and steps by one through month, day,
     * hour and min.
     */
    public static final int ss=0x7f0601f5;
    public static final int start_time=0x7f06010d;
    public static final int status=0x7f060110;
    public static final int statusBtn=0x7f0601d0;
    public static final int statusLayout=0x7f06010f;
    public static final int statusText=0x7f06011f;
    public static final int status_text=0x7f0601b0;
    public static final int stu_name=0x7f0601d9;
    public static final int stu_no=0x7f0601d8;
    public static final int study_img=0x7f0601e4;
    public static final int study_text=0x7f0601e5;
    public static final int studylist=0x7f06017e;
    public static final int subject=0x7f060164;
    public static final int subject_text=0x7f06006a;
    public static final int submitBtn=0x7f060108;
    public static final int submit_area=0x7f06005f;
    /**
     * Highest entry in the class: 0x21e, or 542, giving the full int 2131100190. With disabled at
     * entry 0, all 543 fields lie between entries 0 and 542.
     */
    public static final int submit_score_choose=0x7f06021e;
    public static final int sum_option=0x7f060166;
    public static final int sundayLayout=0x7f060196;
    public static final int sundayText=0x7f060198;
    public static final int swich_bto=0x7f0601de;
    public static final int swithBtn=0x7f0600b4;
    public static final int synthRadioBtn=0x7f0601c2;
    public static final int synth_perf_list=0x7f06017f;
    public static final int tabMode=0x7f060011;
    /**
     * tab_rb_1 to tab_rb_3 are 0xb8 to 0xba, and tab_rb_5 is 0xbb, the very next entry. The digit
     * after tab_rb_ is therefore not an offset: tab_rb_5 equals tab_rb_1 plus 3.
     */
    public static final int tab_rb_1=0x7f0600b8;
    public static final int tab_rb_2=0x7f0600b9;
    public static final int tab_rb_3=0x7f0600ba;
    public static final int tab_rb_5=0x7f0600bb;
    public static final int tab_rg_menu=0x7f0600b7;
    public static final int table_no=0x7f0601ed;
    public static final int table_subject=0x7f0601ee;
    public static final int tabs=0x7f060076;
    public static final int tbClassText=0x7f0601fa;
    public static final int tbDateText=0x7f0601f7;
    public static final int tbListview=0x7f060199;
    public static final int tbSubjectText=0x7f0601f8;
    public static final int tbTeacherText=0x7f0601f9;
    public static final int tbopListview=0x7f0601ea;
    public static final int teach_name=0x7f060092;
    public static final int teacher=0x7f0601e2;
    public static final int term=0x7f060094;
    public static final int term_text=0x7f06011c;
    public static final int text=0x7f06009a;
    public static final int text2_list_childs=0x7f06016f;
    public static final int text_list_childs=0x7f06016e;
    public static final int textview=0x7f0601a7;
    public static final int thursdayText=0x7f060190;
    public static final int timeAlertText=0x7f06020d;
    public static final int timePicker1=0x7f0601ef;
    public static final int time_table_list=0x7f0601ec;
    public static final int timeingText=0x7f0600bf;
    public static final int timingSendSwitch=0x7f0600c0;
    public static final int title=0x7f060051;
    public static final int title_list=0x7f060203;
    public static final int title_text=0x7f0601dd;
    public static final int todayAdd=0x7f060127;
    public static final int todayNotice=0x7f060128;
    public static final int topLayout=0x7f060071;
    public static final int topSectionLayout=0x7f0600aa;
    public static final int top_action_bar=0x7f060046;
    public static final int tuesdayText=0x7f06018c;
    public static final int txtItem=0x7f06012b;
    public static final int up=0x7f060047;
    public static final int up_bto=0x7f060159;
    public static final int updatebto=0x7f06009e;
    public static final int useLogo=0x7f060012;
    public static final int userAttributeText=0x7f0601b7;
    public static final int userEditBg=0x7f06009f;
    public static final int userHeadImage=0x7f060155;
    public static final int userNameText=0x7f0601b6;
    /**
     * userinfo_image 0x205, userinfo_name 0x206, userinfo_class 0x207, userinfo_type 0x208 and
     * userinfo_teacher 0x209 form a run in that order, not in the alphabetical order listed here.
     */
    public static final int userinfo_class=0x7f060207;
    public static final int userinfo_image=0x7f060205;
    public static final int userinfo_lin=0x7f0601b3;
    public static final int userinfo_name=0x7f060206;
    public static final int userinfo_teacher=0x7f060209;
    public static final int userinfo_type=0x7f060208;
    public static final int usernameEditText=0x7f0600ae;
    public static final int vPager=0x7f0600dd;
    public static final int versionText=0x7f060064;
    public static final int version_text=0x7f060065;
    public static final int viewFlipper=0x7f060137;
    public static final int viewfinder_view=0x7f0600cb;
    public static final int viewpager=0x7f0600a5;
    /**
     * voice_rcd_hint_rcding is 0x20a, but loading and tooshort are 0x211 and 0x212. The six
     * entries between them belong to other names, such as volume (0x20c) and img1 (0x20e).
     */
    public static final int voice_rcd_hint_loading=0x7f060211;
    public static final int voice_rcd_hint_rcding=0x7f06020a;
    public static final int voice_rcd_hint_tooshort=0x7f060212;
    public static final int volume=0x7f06020c;
    public static final int voteEmptyText=0x7f0601a3;
    public static final int vp_contains=0x7f060086;
    public static final int wait_choose=0x7f0601da;
    public static final int warningRightView=0x7f0601b9;
    public static final int warningText=0x7f0601b8;
    /**
     * webView (0xc6) and webview (0x0a) differ only in the case of one letter. Both compile, and
     * each names its own id, so using one for the other raises no error but yields another id.
     */
    public static final int webView=0x7f0600c6;
    public static final int webview=0x7f06000a;
    public static final int wednesdayText=0x7f06018e;
    public static final int week=0x7f0601e0;
    public static final int weekRadioBtn=0x7f0601e9;
    public static final int week_no=0x7f060109;
    public static final int week_text=0x7f060068;
    public static final int withText=0x7f06001b;
    public static final int workClassName=0x7f0600c1;
    public static final int workCountText=0x7f0600c3;
    public static final int year=0x7f0601f0;
}
