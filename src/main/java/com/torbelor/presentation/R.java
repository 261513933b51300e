package com.torbelor.presentation;

public final class R {
    public static final class animator {
        public static final int anim_banner_slide = 2130968576;
        public static final int anim_banner_slide_long_screen = 2130968577;
        public static final int anim_banner_slide_short_screen = 2130968578;
        public static final int anim_menu_slide_in = 2130968579;
        public static final int anim_menu_slide_out = 2130968580;
        public static final int slide_down = 2130968581;
        public static final int slide_up = 2130968582;
    }
    public static final class attr {
        /**  size of a banner ad. 
         <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>BANNER</code></td><td>0</td><td>the standard Android Ad size of 320x50 density-independant pixels</td></tr>
<tr><td><code>LARGE_BANNER</code></td><td>1</td><td>a large banner ad at 320x100 density-independant pixels</td></tr>
<tr><td><code>FULL_BANNER</code></td><td>2</td><td>a full-size banner ad at 468x60 density-independant pixels</td></tr>
<tr><td><code>LEADERBOARD</code></td><td>3</td><td>a leaderboard ad at 728x90 density-independant pixels</td></tr>
<tr><td><code>MEDIUM_RECTANGLE</code></td><td>4</td><td>a medium rectangle ad at 300x250 density-independant pixels</td></tr>
<tr><td><code>SMART_BANNER</code></td><td>5</td><td>a smart size for phones and tablets ad</td></tr>
<tr><td><code>WIDE_SKYSCRAPER</code></td><td>6</td><td>a wide skyscraper ad at 160x600 density-independant pixels</td></tr>
<tr><td><code>CUSTOM</code></td><td>7</td><td>specify size(s) using the adSizes attribute</td></tr>
</table>
        */
        public static final int adSize = 2130771968;
        /**  size(s) of a banner ad specified in a comma-separated list. Sample values include 160x600, 320x50, 300x250, 468x60, 728x90, 1x1, Fluid, etc.
        */
        public static final int adSizes = 2130771969;
        /**  ad unit id. 
         <p>Format should be as follows:</p>
<pre>
    /1234/calendar/landing
        </pre>
         This is  <code><strong>not</strong></code>  the full path.
        */
        public static final int adUnitId = 2130771970;
        public static final int adesc = 2130772031;
        public static final int atitle = 2130772030;
        public static final int buyButtonAppearance = 2130771997;
        /**  height of the buy button. This must be set to one of 'match_parent', 'wrap_content' or a dimension. 
        */
        public static final int buyButtonHeight = 2130771994;
        /**  text to put on the buy button. 
         This must be one of the following constant values.
         <p>Must be one of the following constant values.</p>

<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr>
  <th>Constant</th>
  <th>Value</th>
  <th>Description</th>
</tr>
<tr>
  <td><code>buy_now</code></td>
  <td>0</td>
  <td>buy now</td>
</tr>
<tr>
  <td><code>buy_with</code></td>
  <td>1</td>
  <td>buy with</td>
</tr>
<tr>
  <td><code>buy_with_google</code></td>
  <td>2</td>
  <td>buy with Google</td>
</tr>
<tr>
  <td><code>book_now</code></td>
  <td>3</td>
  <td>book now</td>
</tr>
<tr>
  <td><code>donate_with_google</code></td>
  <td>4</td>
  <td>donate with Google</td>
</tr>
</table>
        */
        public static final int buyButtonText = 2130771996;
        /**  width of the buy button. This must be set to one of 'match_parent', 'wrap_content' or a dimension. 
        */
        public static final int buyButtonWidth = 2130771995;
        /**  color for circle border color. 
        */
        public static final int circleColor = 2130772023;
        public static final int cameraBearing = 2130771975;
        /**  sets the initial latitude of the camera target. See {@link com.google.android.gms.maps.model.CameraPosition CameraPosition} for a description of this property. 
        */
        public static final int cameraTargetLat = 2130771976;
        /**  sets the initial longitude of the camera target. See {@link com.google.android.gms.maps.model.CameraPosition CameraPosition} for a description of this property. 
        */
        public static final int cameraTargetLng = 2130771977;
        /**  sets the initial tilt of the camera target. See {@link com.google.android.gms.maps.model.CameraPosition CameraPosition} for a description of this property. 
        */
        public static final int cameraTilt = 2130771978;
        /**  sets the initial zoom level of the map. See {@link com.google.android.gms.maps.model.CameraPosition CameraPosition} for a description of this property. 
        */
        public static final int cameraZoom = 2130771979;
        public static final int liteMode = 2130771980;
        public static final int mapType = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int uiCompass = 2130771981;
        public static final int uiRotateGestures = 2130771982;
        public static final int uiScrollGestures = 2130771983;
        public static final int uiTiltGestures = 2130771984;
        public static final int uiZoomControls = 2130771985;
        public static final int uiZoomGestures = 2130771986;
        public static final int useViewLifecycle = 2130771987;
        public static final int zOrderOnTop = 2130771988;
        public static final int uiMapToolbar = 2130771989;
        /**  sets the theme to use with the current fragment. Refer to {@link com.google.android.gms.wallet.fragment.WalletFragmentOptions.Builder#setTheme WalletFragmentOptions#Builder#setTheme} for more information. 
         <p>
 Must be a reference to another 
  resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
  or to a 
  theme attribute 
  in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        */
        public static final int appTheme = 2130771990;
        public static final int environment = 2130771991;
        public static final int fragmentMode = 2130771993;
        public static final int fragmentStyle = 2130771992;
        /**  default background color for white text in masked wallet details (the checkout page). 
        */
        public static final int maskedWalletDetailsBackground = 2130772000;
        /**  background of buttons used on the masked wallet details (the checkout page). 
        */
        public static final int maskedWalletDetailsButtonBackground = 2130772002;
        /**  text appearance of buttons used on the masked wallet details (the checkout page). 
        */
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772001;
        /**  text appearance of header text in masked wallet details (the checkout page). 
        */
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130771999;
        /**  style of the Google-provided logo in masked wallet details (the checkout page). 
         <p>Must be one of the following constant values.</p>

<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr>
  <th>Constant</th>
  <th>Value</th>
  <th>Description</th>
</tr>
<tr>
  <td><code>classic</code></td>
  <td>0</td>
  <td>Classic image-style logo</td>
</tr>
<tr>
  <td><code>grayscale</code></td>
  <td>1</td>
  <td>Grayed-out version of logo head:used for onboarding</td>
</tr>
<tr>
  <td><code>monochrome</code></td>
  <td>2</td>
  <td>Monochrome version of logo head</td>
</tr>
</table>

         The default value is classic mode.
        */
        public static final int maskedWalletDetailsLogoImageType = 2130772004;
        /**  color of Google provided text in masked wallet details (the checkout page). 
        */
        public static final int maskedWalletDetailsLogoTextColor = 2130772003;
        /**  text appearance of plain text in masked wallet details like shipping address and payment details (the checkout page). 
        */
        public static final int maskedWalletDetailsTextAppearance = 2130771998;
        public static final int collapsed_height = 2130772005;
        public static final int drag_scroll_start = 2130772006;
        public static final int max_drag_scroll_speed = 2130772007;
        /**  background color of floating View. 
        */
        public static final int float_background_color = 2130772008;
        public static final int remove_mode = 2130772009;
        public static final int track_drag_sort = 2130772010;
        /**  alpha transparency of floating View (0.0-1.0) 
        */
        public static final int float_alpha = 2130772011;
        /**  shuffle speed (none, slide) 
        */
        public static final int slide_shuffle_speed = 2130772012;
        /**  speed of removal animation 
        */
        public static final int remove_animation_duration = 2130772013;
        /**  speed of drop slide animation, relative to removal speed 
        */
        public static final int drop_animation_duration = 2130772014;
        /**  allow drag enabled? 
        */
        public static final int drag_enabled = 2130772015;
        /**  allow drag-sort enabled? 
        */
        public static final int sort_enabled = 2130772016;
        /**  allow remove enabled? 
        */
        public static final int remove_enabled = 2130772017;
        /**  the drag init mode. Allowable values are  <strong>onDown</strong>  (0),  <strong>onDrag</strong>  (1),  <strong>onLongPress</strong>  (2),  <strong>onMove</strong>  (3). 
        */
        public static final int drag_start_mode = 2130772018;
        /**  fallback id for drag handle 
        */
        public static final int drag_handle_id = 2130772019;
        /**  fallback id for fling handle 
        */
        public static final int fling_handle_id = 2130772020;
        /**  fallback id for click remove handle 
        */
        public static final int click_remove_id = 2130772021;
        /**  default controller for item views has remove, drag handle, and fling handle 
        */
        public static final int use_default_controller = 2130772022;
        public static final int desc = 2130772025;
        public static final int thumb = 2130772026;
        /**  a title. 
        */
        public static final int title = 2130772024;
        public static final int vdesc = 2130772028;
        public static final int vthumb = 2130772029;
        public static final int vtitle = 2130772027;
        /**  the font string 
        */
        public static final int font = 2130772032;
    }
    public static final class bool {
        /**  the value of this calendar_header_lowercase is true only for japanese currently 
        */
        public static final int calendar_header_lowercase = 2131361815;
        public static final int is_version2 = 2131361792;
        /**   Set true/false to use/not use the font futura 
        */
        public static final int use_font_futura = 2131361816;
        /**   Set true/false to show/hide the banners 
        */
        public static final int uses_banners = 2131361793;
        /**   Set true/false to show/hide the my blog button 
        */
        public static final int uses_my_blog = 2131361801;
        /**   Set true/false to show/hide the my facebook button 
        */
        public static final int uses_my_facebook = 2131361796;
        public static final int uses_my_google = 2131361803;
        public static final int uses_my_linkedin = 2131361802;
        /**   Set true/false to show/hide the my pinterest button 
        */
        public static final int uses_my_pinterest = 2131361798;
        /**   Set true/false to show/hide my social media stuff 
        */
        public static final int uses_my_social_media = 2131361795;
        /**  Set true/false to show/hide the my tumblr button 
        */
        public static final int uses_my_tumblr = 2131361797;
        /**   Set true/false to show/hide the my twitter button 
        */
        public static final int uses_my_twitter = 2131361799;
        /**   Set true/false to show/hide the my youtube button 
        */
        public static final int uses_my_youtube = 2131361800;
        /**   
       		Set to true to use this setting 
        */
        public static final int uses_primary_group = 2131361817;
        /**  Will the menu be a sliding menu? 
        */
        public static final int uses_sliding_menu = 2131361794;
        /**  Set true/false to show/hide the symmetry monitor button 
        */
        public static final int uses_symmetry_bio_age_monitor = 2131361814;
        /**  Set true/false to show/hide the web blog button 
        */
        public static final int uses_web_blog = 2131361810;
        /**  Set true/false to show/hide the custom link 1 button 
        */
        public static final int uses_web_custom_link_1 = 2131361813;
        /**  Set true/false to show/hide the web facebook button 
        */
        public static final int uses_web_facebook = 2131361805;
        /**   Set true/false to show/hide the web google button 
        */
        public static final int uses_web_google = 2131361812;
        /**  Set true/false to show/hide the web linkedin button 
        */
        public static final int uses_web_linkedin = 2131361811;
        /**   Set true/false to show/hide the web pinterest button 
        */
        public static final int uses_web_pinterest = 2131361807;
        /**  Set true/false to show/hide the web social media buttons 
        */
        public static final int uses_web_social_media = 2131361804;
        /**   Set true/false to show/hide the web tumblr button 
        */
        public static final int uses_web_tumblr = 2131361806;
        /**   Set true/false to show/hide the web twitter button 
        */
        public static final int uses_web_twitter = 2131361808;
        /**   Set true/false to show/hide the web youtube button 
        */
        public static final int uses_web_youtube = 2131361809;
    }
    public static final class color {
        public static final int AliceBlue = 2131230889;
        public static final int Antiquewhite_transparentwhite_transparent = 2131230879;
        public static final int Aqua = 2131230969;
        public static final int Aquamarine = 2131230942;
        public static final int Azure = 2131230887;
        public static final int Beige = 2131230884;
        public static final int Bisque = 2131230858;
        public static final int Black = 2131230984;
        public static final int BlanchedAlmond = 2131230856;
        public static final int Blue = 2131230980;
        public static final int BlueViolet = 2131230935;
        public static final int Brown = 2131230923;
        public static final int BurlyWood = 2131230897;
        public static final int CadetBlue = 2131230953;
        public static final int Chartreuse = 2131230943;
        public static final int Chocolate = 2131230907;
        public static final int Coral = 2131230868;
        public static final int CornflowerBlue = 2131230952;
        public static final int Cornsilk = 2131230852;
        public static final int Crimson = 2131230900;
        public static final int Cyan = 2131230970;
        public static final int DarkBlue = 2131230982;
        public static final int DarkCyan = 2131230976;
        public static final int DarkGoldenrod = 2131230915;
        public static final int DarkGray = 2131230922;
        public static final int DarkGreen = 2131230979;
        public static final int DarkKhaki = 2131230912;
        public static final int DarkMagenta = 2131230933;
        public static final int DarkOliveGreen = 2131230954;
        public static final int DarkOrange = 2131230867;
        public static final int DarkOrchid = 2131230926;
        public static final int DarkRed = 2131230934;
        public static final int DarkSalmon = 2131230894;
        public static final int DarkSeaGreen = 2131230931;
        public static final int DarkSlateBlue = 2131230957;
        public static final int DarkSlateGray = 2131230963;
        public static final int DarkTurquoise = 2131230974;
        public static final int DarkViolet = 2131230928;
        public static final int DeepPink = 2131230872;
        public static final int DeepSkyBlue = 2131230975;
        public static final int DimGray = 2131230950;
        public static final int DodgerBlue = 2131230967;
        public static final int FireBrick = 2131230916;
        public static final int FloralWhite = 2131230850;
        public static final int ForestGreen = 2131230965;
        public static final int Fuchsia = 2131230873;
        public static final int Gainsboro = 2131230899;
        public static final int GhostWhite = 2131230881;
        public static final int Gold = 2131230862;
        public static final int Goldenrod = 2131230902;
        public static final int Gray = 2131230938;
        public static final int Green = 2131230978;
        public static final int GreenYellow = 2131230920;
        public static final int Honeydew = 2131230888;
        public static final int HotPink = 2131230869;
        public static final int IndianRed = 2131230909;
        public static final int Indigo = 2131230955;
        public static final int Ivory = 2131230846;
        public static final int Khaki = 2131230890;
        public static final int Lavender = 2131230895;
        public static final int LavenderBlush = 2131230854;
        public static final int LawnGreen = 2131230944;
        public static final int LemonChiffon = 2131230851;
        public static final int LightBlue = 2131230921;
        public static final int LightCoral = 2131230891;
        public static final int LightCyan = 2131230896;
        public static final int LightGoldenrodYellow = 2131230877;
        public static final int LightGreen = 2131230930;
        public static final int LightGrey = 2131230905;
        public static final int LightPink = 2131230864;
        public static final int LightSalmon = 2131230866;
        public static final int LightSeaGreen = 2131230966;
        public static final int LightSkyBlue = 2131230936;
        public static final int LightSlateGray = 2131230946;
        public static final int LightSteelBlue = 2131230918;
        public static final int LightYellow = 2131230847;
        public static final int Lime = 2131230972;
        public static final int LimeGreen = 2131230962;
        public static final int Linen = 2131230878;
        public static final int Magenta = 2131230874;
        public static final int Maroon = 2131230941;
        public static final int MediumAquamarine = 2131230951;
        public static final int MediumBlue = 2131230981;
        public static final int MediumOrchid = 2131230914;
        public static final int MediumPurple = 2131230929;
        public static final int MediumSeaGreen = 2131230961;
        public static final int MediumSlateBlue = 2131230945;
        public static final int MediumSpringGreen = 2131230973;
        public static final int MediumTurquoise = 2131230956;
        public static final int MediumVioletRed = 2131230910;
        public static final int MidnightBlue = 2131230968;
        public static final int MintCream = 2131230882;
        public static final int MistyRose = 2131230857;
        public static final int Moccasin = 2131230859;
        public static final int NavajoWhite = 2131230860;
        public static final int Navy = 2131230983;
        public static final int OldLace = 2131230876;
        public static final int Olive = 2131230939;
        public static final int OliveDrab = 2131230948;
        public static final int Orange = 2131230865;
        public static final int OrangeRed = 2131230871;
        public static final int Orchid = 2131230903;
        public static final int PaleGoldenrod = 2131230892;
        public static final int PaleGreen = 2131230927;
        public static final int PaleTurquoise = 2131230919;
        public static final int PaleVioletRed = 2131230901;
        public static final int PapayaWhip = 2131230855;
        public static final int PeachPuff = 2131230861;
        public static final int Peru = 2131230908;
        public static final int Pink = 2131230863;
        public static final int Plum = 2131230898;
        public static final int PowderBlue = 2131230917;
        public static final int Purple = 2131230940;
        public static final int Red = 2131230875;
        public static final int RosyBrown = 2131230913;
        public static final int RoyalBlue = 2131230959;
        public static final int SaddleBrown = 2131230932;
        public static final int Salmon = 2131230880;
        public static final int SandyBrown = 2131230886;
        public static final int SeaGreen = 2131230964;
        public static final int Seashell = 2131230853;
        public static final int Sienna = 2131230924;
        public static final int Silver = 2131230911;
        public static final int SkyBlue = 2131230937;
        public static final int SlateBlue = 2131230949;
        public static final int SlateGray = 2131230947;
        public static final int Snow = 2131230849;
        public static final int SpringGreen = 2131230971;
        public static final int SteelBlue = 2131230958;
        public static final int Tan = 2131230906;
        public static final int Teal = 2131230977;
        public static final int Thistle = 2131230904;
        public static final int Tomato = 2131230870;
        public static final int Turquoise = 2131230960;
        public static final int Violet = 2131230893;
        public static final int Wheat = 2131230885;
        public static final int White = 2131230845;
        public static final int WhiteSmoke = 2131230883;
        public static final int Yellow = 2131230848;
        public static final int YellowGreen = 2131230925;
        public static final int app_calendar_header = 2131230768;
        public static final int app_calendar_header_phn = 2131230769;
        public static final int app_edit_text = 2131230767;
        public static final int app_edit_text_hint = 2131230766;
        public static final int app_gray_text = 2131230763;
        public static final int app_ltblue_new = 2131230764;
        public static final int app_menu_text = 2131230770;
        public static final int app_purple = 2131230762;
        public static final int app_purple_transparent = 2131230765;
        public static final int aqua = 2131230840;
        public static final int banner_bg = 2131230760;
        public static final int banner_text = 2131230761;
        public static final int bg_handle_pressed = 2131230755;
        public static final int black = 2131230748;
        public static final int blue = 2131230743;
        public static final int calendar_bg_day_not_this_month = 2131230773;
        public static final int calendar_bg_day_not_this_month_phn = 2131230778;
        public static final int calendar_bg_day_this_month = 2131230775;
        public static final int calendar_bg_day_this_month_no_events_phn = 2131230781;
        public static final int calendar_bg_phn = 2131230771;
        public static final int calendar_txt_day_not_this_month = 2131230772;
        public static final int calendar_txt_day_not_this_month_phn = 2131230777;
        public static final int calendar_txt_day_this_month = 2131230774;
        public static final int calendar_txt_day_this_month_no_events_phn = 2131230780;
        public static final int calendar_txt_day_this_month_phn = 2131230779;
        public static final int calendar_txt_today = 2131230776;
        public static final int calendar_txt_today_phn = 2131230782;
        public static final int common_action_bar_splitter = 2131230729;
        public static final int common_signin_btn_dark_text_default = 2131230720;
        public static final int common_signin_btn_dark_text_disabled = 2131230722;
        public static final int common_signin_btn_dark_text_focused = 2131230723;
        public static final int common_signin_btn_dark_text_pressed = 2131230721;
        public static final int common_signin_btn_default_background = 2131230728;
        public static final int common_signin_btn_light_text_default = 2131230724;
        public static final int common_signin_btn_light_text_disabled = 2131230726;
        public static final int common_signin_btn_light_text_focused = 2131230727;
        public static final int common_signin_btn_light_text_pressed = 2131230725;
        public static final int common_signin_btn_text_dark = 2131230990;
        public static final int common_signin_btn_text_light = 2131230991;
        public static final int contact_info_list_view_bg = 2131230820;
        public static final int contact_info_list_view_bg_phn = 2131230821;
        public static final int contact_info_list_view_bg_phn_selected = 2131230823;
        public static final int contact_info_list_view_bg_selected = 2131230822;
        public static final int contact_info_list_view_text = 2131230816;
        public static final int contact_info_list_view_text_phn = 2131230817;
        public static final int contact_info_list_view_text_phn_selected = 2131230819;
        public static final int contact_info_list_view_text_selected = 2131230818;
        public static final int darkblue = 2131230744;
        public static final int darkgray = 2131230754;
        public static final int darkred = 2131230757;
        /** 
         flipchart colors .... 
        */
        public static final int flipchart_list_view_text_categories = 2131230803;
        public static final int flipchart_list_view_text_categories_phn = 2131230805;
        public static final int flipchart_list_view_text_presentations = 2131230804;
        public static final int flipchart_list_view_text_presentations_phn = 2131230806;
        public static final int fuchsia = 2131230834;
        public static final int gray = 2131230836;
        public static final int grayEnd = 2131230747;
        public static final int grayStart = 2131230746;
        public static final int green = 2131230843;
        public static final int hintgray = 2131230751;
        public static final int lightgray = 2131230752;
        public static final int lime = 2131230841;
        public static final int list_view_bg = 2131230786;
        public static final int list_view_bg_phn = 2131230788;
        public static final int list_view_bg_phn_selected = 2131230789;
        public static final int list_view_bg_selected = 2131230787;
        public static final int list_view_text = 2131230783;
        public static final int list_view_text_phn = 2131230790;
        public static final int list_view_text_phn_selected = 2131230785;
        public static final int list_view_text_selected = 2131230784;
        public static final int maroon = 2131230839;
        public static final int medgray = 2131230753;
        public static final int menu_selected_color = 2131230759;
        public static final int navy = 2131230844;
        /** notifications /images 
        */
        public static final int notifications_list_view_bg = 2131230795;
        public static final int notifications_list_view_bg_phn = 2131230801;
        public static final int notifications_list_view_bg_selected = 2131230796;
        public static final int notifications_list_view_bg_selected_phn = 2131230802;
        public static final int notifications_list_view_text = 2131230791;
        public static final int notifications_list_view_text_date = 2131230793;
        public static final int notifications_list_view_text_date_phn = 2131230799;
        public static final int notifications_list_view_text_date_selected = 2131230794;
        public static final int notifications_list_view_text_date_selected_phn = 2131230800;
        public static final int notifications_list_view_text_phn = 2131230797;
        public static final int notifications_list_view_text_selected_phn = 2131230798;
        public static final int notifications_list_view_text_selected = 2131230792;
        public static final int olive = 2131230837;
        public static final int orange = 2131230750;
        public static final int purple = 2131230838;
        public static final int purple_bg = 2131230758;
        public static final int red = 2131230745;
        public static final int silver = 2131230835;
        public static final int teal = 2131230842;
        public static final int training_audio_box_bg = 2131230815;
        public static final int training_audio_box_border = 2131230814;
        public static final int training_box_bg = 2131230807;
        public static final int training_detail_list_view_text = 2131230832;
        /** training 
        */
        public static final int training_list_view_bg = 2131230828;
        public static final int training_list_view_bg_phn = 2131230829;
        public static final int training_list_view_bg_phn_selected = 2131230831;
        public static final int training_list_view_bg_selected = 2131230830;
        public static final int training_list_view_text = 2131230824;
        public static final int training_list_view_text_phn = 2131230825;
        public static final int training_list_view_text_phn_selected = 2131230827;
        public static final int training_list_view_text_selected = 2131230826;
        public static final int training_pdf_box_bg = 2131230809;
        public static final int training_pdf_box_border = 2131230808;
        public static final int training_video_box_bg = 2131230811;
        public static final int training_video_box_border = 2131230810;
        public static final int training_video_subbox_bg = 2131230813;
        public static final int training_video_subbox_border = 2131230812;
        public static final int transparent = 2131230756;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131230735;
        public static final int wallet_bright_foreground_holo_dark = 2131230730;
        public static final int wallet_bright_foreground_holo_light = 2131230736;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131230732;
        public static final int wallet_dim_foreground_holo_dark = 2131230731;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230734;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131230733;
        public static final int wallet_highlighted_text_holo_dark = 2131230740;
        public static final int wallet_highlighted_text_holo_light = 2131230739;
        public static final int wallet_hint_foreground_holo_dark = 2131230738;
        public static final int wallet_hint_foreground_holo_light = 2131230737;
        public static final int wallet_holo_blue_light = 2131230741;
        public static final int wallet_link_text_light = 2131230742;
        public static final int wallet_primary_text_holo_light = 2131230992;
        public static final int wallet_secondary_text_holo_dark = 2131230993;
        public static final int white = 2131230749;
        public static final int white_transparent = 2131230985;
        public static final int yellow = 2131230833;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines. 
        */
        public static final int activity_horizontal_margin = 2131427328;
        public static final int activity_vertical_margin = 2131427329;
        public static final int item_height = 2131427330;
        public static final int section_div_height = 2131427331;
    }
    public static final class drawable {
        public static final int account_icon = 2130837504;
        public static final int audio_header = 2130837507;
        public static final int audio_training_box = 2130837509;
        public static final int background = 2130837513;
        public static final int bg_handle = 2130837514;
        public static final int bg_handle_section1 = 2130837515;
        public static final int bg_handle_section1_selector = 2130837516;
        public static final int bg_handle_section2 = 2130837517;
        public static final int bg_handle_section2_selector = 2130837518;
        public static final int bizapp_account_btn = 2130837519;
        public static final int bizapp_background = 2130837522;
        public static final int bizapp_calendar_btn = 2130837526;
        public static final int bizapp_contact_btn = 2130837529;
        public static final int bizapp_ecommerce_btn = 2130837534;
        public static final int bizapp_enrollment_btn = 2130837539;
        public static final int bizapp_events_btn = 2130837542;
        public static final int bizapp_header = 2130837545;
        public static final int bizapp_languages_btn = 2130837546;
        public static final int bizapp_more_button = 2130837549;
        public static final int bizapp_notifications_btn = 2130837550;
        public static final int bizapp_presentation_btn = 2130837555;
        public static final int bizapp_training_btn = 2130837558;
        /** buttons icons used across screens 
        */
        public static final int black_back_button = 2130837561;
        public static final int black_check_content = 2130837562;
        public static final int black_download_all = 2130837563;
        public static final int black_event_add = 2130837564;
        public static final int black_head_bar = 2130837565;
        public static final int black_help_button = 2130837566;
        public static final int black_logout_button = 2130837567;
        /** white box 
        */
        public static final int blankbox = 2130837568;
        public static final int bottombar = 2130837569;
        /** Calendar icons 
        */
        public static final int cal_event_list = 2130837574;
        public static final int cal_event_square = 2130837575;
        public static final int cal_left_arrow_off = 2130837577;
        public static final int cal_left_arrow_on = 2130837578;
        public static final int cal_right_arrow_off = 2130837579;
        public static final int cal_right_arrow_on = 2130837580;
        public static final int cal_today_square = 2130837581;
        public static final int calendar_bg_orange = 2130837586;
        public static final int calendar_bottombar = 2130837587;
        public static final int calendar_button_pressed = 2130837588;
        public static final int calendar_button_selector = 2130837589;
        public static final int calendar_day_not_this_month_button_selector = 2130837590;
        public static final int calendar_day_not_this_month_button_selector_phn = 2130837591;
        public static final int calendar_day_this_month_not_today_button_selector = 2130837592;
        public static final int calendar_day_this_month_not_today_button_selector_phn = 2130837593;
        public static final int calendar_day_this_month_with_events_button_selector = 2130837594;
        public static final int calendar_day_this_month_with_events_button_selector_phn = 2130837595;
        public static final int calendar_day_today_button_selector = 2130837596;
        public static final int calendar_day_today_button_selector_phn = 2130837597;
        public static final int calendar_days = 2130837598;
        public static final int calendar_days_events = 2130837599;
        public static final int calendar_icon = 2130837601;
        public static final int calendar_left_arrow_selector = 2130837602;
        public static final int calendar_right_arrow_selector = 2130837609;
        public static final int calendar_tile = 2130837611;
        public static final int calendar_tile_small = 2130837612;
        public static final int calender_box = 2130837614;
        public static final int clear_x = 2130837619;
        public static final int common_full_open_on_phone = 2130837621;
        public static final int common_ic_googleplayservices = 2130837622;
        public static final int common_signin_btn_icon_dark = 2130837623;
        public static final int common_signin_btn_icon_disabled_dark = 2130837624;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837625;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837626;
        public static final int common_signin_btn_icon_disabled_light = 2130837627;
        public static final int common_signin_btn_icon_focus_dark = 2130837628;
        public static final int common_signin_btn_icon_focus_light = 2130837629;
        public static final int common_signin_btn_icon_light = 2130837630;
        public static final int common_signin_btn_icon_normal_dark = 2130837631;
        public static final int common_signin_btn_icon_normal_light = 2130837632;
        public static final int common_signin_btn_icon_pressed_dark = 2130837633;
        public static final int common_signin_btn_icon_pressed_light = 2130837634;
        public static final int common_signin_btn_text_dark = 2130837635;
        public static final int common_signin_btn_text_disabled_dark = 2130837636;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837637;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837638;
        public static final int common_signin_btn_text_disabled_light = 2130837639;
        public static final int common_signin_btn_text_focus_dark = 2130837640;
        public static final int common_signin_btn_text_focus_light = 2130837641;
        public static final int common_signin_btn_text_light = 2130837642;
        public static final int common_signin_btn_text_normal_dark = 2130837643;
        public static final int common_signin_btn_text_normal_light = 2130837644;
        public static final int common_signin_btn_text_pressed_dark = 2130837645;
        public static final int common_signin_btn_text_pressed_light = 2130837646;
        public static final int contact_add = 2130837647;
        public static final int contact_icon = 2130837649;
        public static final int contact_info_background = 2130837650;
        public static final int contact_search = 2130837653;
        public static final int contacts_list = 2130837659;
        public static final int delete_btn = 2130837665;
        public static final int delete_btndown = 2130837666;
        public static final int delete_button = 2130837667;
        public static final int delete_x = 2130837668;
        public static final int download_all = 2130837670;
        public static final int download_single = 2130837673;
        public static final int drag = 2130837674;
        public static final int ecommerce_icon = 2130837675;
        public static final int email = 2130837679;
        public static final int enrollment_icon = 2130837682;
        public static final int events_icon = 2130837683;
        public static final int flipchart_cat_list_purple = 2130837690;
        public static final int flipchart_cat_list_white = 2130837691;
        public static final int gradient_gray_background1 = 2130837701;
        public static final int gradient_gray_background2 = 2130837702;
        public static final int grey_dot = 2130837703;
        public static final int header_bar_logo = 2130837704;
        public static final int ic_launcher = 2130837710;
        public static final int ic_launcher48 = 2130837711;
        public static final int ic_menu_audio_off = 2130837712;
        public static final int ic_menu_audio_on = 2130837713;
        public static final int ic_menu_blank = 2130837714;
        public static final int ic_menu_blue_off = 2130837715;
        public static final int ic_menu_blue_on = 2130837716;
        public static final int ic_menu_clear_off = 2130837717;
        public static final int ic_menu_clear_on = 2130837718;
        public static final int ic_menu_draw_off = 2130837719;
        public static final int ic_menu_draw_on = 2130837720;
        public static final int ic_menu_erase_off = 2130837721;
        public static final int ic_menu_erase_on = 2130837722;
        public static final int ic_menu_green_off = 2130837723;
        public static final int ic_menu_green_on = 2130837724;
        public static final int ic_menu_help_off = 2130837725;
        public static final int ic_menu_help_on = 2130837726;
        public static final int ic_menu_images_off = 2130837727;
        public static final int ic_menu_images_on = 2130837728;
        public static final int ic_menu_menu_off = 2130837729;
        public static final int ic_menu_menu_on = 2130837730;
        public static final int ic_menu_pdf_off = 2130837731;
        public static final int ic_menu_pdf_on = 2130837732;
        public static final int ic_menu_red_off = 2130837733;
        public static final int ic_menu_red_on = 2130837734;
        public static final int ic_menu_video_off = 2130837735;
        public static final int ic_menu_video_on = 2130837736;
        public static final int ic_menu_web_off = 2130837737;
        public static final int ic_menu_web_on = 2130837738;
        public static final int ic_menu_white_board_off = 2130837739;
        public static final int ic_menu_white_board_on = 2130837740;
        public static final int ic_plusone_medium_off_client = 2130837741;
        public static final int ic_plusone_small_off_client = 2130837742;
        public static final int ic_plusone_standard_off_client = 2130837743;
        public static final int ic_plusone_tall_off_client = 2130837744;
        public static final int initial_slide = 2130837745;
        public static final int languages_icon = 2130837747;
        /** white box 
        */
        public static final int library_blank = 2130837749;
        public static final int library_blue = 2130837750;
        public static final int library_check = 2130837752;
        public static final int library_download_button = 2130837754;
        public static final int library_green = 2130837757;
        /** images for detail view library screen 
        */
        public static final int library_list = 2130837761;
        public static final int library_red = 2130837762;
        public static final int library_remove_button = 2130837763;
        public static final int list_button = 2130837766;
        public static final int list_button_selected = 2130837767;
        /** SELECTOR FOR THE LISTVIEW BUTTONS 
        */
        public static final int lv_bg_selector = 2130837778;
        public static final int lv_text_selector = 2130837779;
        public static final int monavie_logo = 2130837786;
        public static final int more_header = 2130837788;
        public static final int more_icon = 2130837789;
        public static final int more_project_button = 2130837790;
        public static final int new_notice = 2130837804;
        public static final int notice_number_circle = 2130837806;
        public static final int notification_icon = 2130837808;
        public static final int notifications_list = 2130837812;
        public static final int notifications_new_phn = 2130837816;
        public static final int notifications_selected = 2130837818;
        public static final int notifications_selected_phn = 2130837819;
        public static final int notifications_textarea = 2130837821;
        public static final int pdf_header = 2130837829;
        public static final int picturebox = 2130837834;
        public static final int play_button = 2130837835;
        public static final int play_button_big = 2130837836;
        public static final int play_video = 2130837838;
        public static final int plus_button = 2130837840;
        public static final int plus_button_big = 2130837841;
        public static final int powered_by_google_dark = 2130837844;
        public static final int powered_by_google_light = 2130837845;
        public static final int preview_button = 2130837853;
        public static final int preview_button_selected = 2130837854;
        public static final int redmat_bar = 2130837860;
        public static final int refresh_button = 2130837862;
        public static final int rm_logo = 2130837864;
        public static final int save_btn = 2130837866;
        public static final int save_btndown = 2130837867;
        public static final int save_button = 2130837868;
        public static final int search_icon = 2130837869;
        public static final int section_div = 2130837870;
        /** shop icons 
        */
        public static final int shopicon = 2130837871;
        /** social icons 
        */
        public static final int socialicon = 2130837874;
        /** spinners 
        */
        public static final int spinner_black = 2130837875;
        public static final int splash_screen = 2130837878;
        /** textarea 
        */
        public static final int textarea = 2130837880;
        public static final int topbar = 2130837881;
        public static final int touchpoint_logo = 2130837882;
        /** training 
        */
        public static final int training_icon = 2130837885;
        public static final int training_pdf_box = 2130837888;
        public static final int training_pdf_box_big = 2130837889;
        public static final int v2_bizapp_background_red = 2130837894;
        public static final int v2_bizapp_header = 2130837895;
        public static final int v2_calendar_icon = 2130837897;
        public static final int v2_contacts_icon = 2130837898;
        public static final int v2_deductr_icon = 2130837899;
        public static final int v2_enrollment_icon = 2130837901;
        public static final int v2_events_icon = 2130837902;
        public static final int v2_first_look_icon = 2130837904;
        public static final int v2_firstlook_button = 2130837905;
        public static final int v2_home_icon = 2130837908;
        public static final int v2_library_button = 2130837909;
        public static final int v2_library_icon = 2130837911;
        public static final int v2_menu_background = 2130837913;
        public static final int v2_menu_button = 2130837915;
        public static final int v2_menu_list_background = 2130837917;
        public static final int v2_menu_list_selected = 2130837918;
        public static final int v2_messages_button = 2130837919;
        public static final int v2_messages_icon = 2130837921;
        public static final int v2_more_icon = 2130837922;
        public static final int v2_myreports_button = 2130837923;
        public static final int v2_myreportsicon = 2130837925;
        public static final int v2_mysettings_icon = 2130837926;
        public static final int v2_payhub_icon = 2130837927;
        public static final int v2_scanner_icon = 2130837929;
        public static final int v2_scrollbar_back = 2130837930;
        public static final int v2_scrollbar_back_phn = 2130837931;
        public static final int v2_socialmedia_button = 2130837935;
        public static final int v2_virtual_office_icon = 2130837939;
        public static final int video_header = 2130837942;
        public static final int video_spacer = 2130837944;
        public static final int video_training_box = 2130837945;
        public static final int white_greenborder = 2130837954;
        public static final int white_roundblueborder = 2130837955;
        public static final int white_roundgreenborder = 2130837956;
        public static final int white_roundredborder = 2130837957;
        public static final int zoom_out = 2130837958;
    }
    public static final class id {
        public static final int AccountButton = 2131493063;
        public static final int AccountButtonImg = 2131493239;
        public static final int AccountButtonText = 2131493064;
        public static final int AddContactButton = 2131492995;
        public static final int BackButton = 2131493211;
        public static final int BlogButton = 2131493118;
        public static final int BioAgeMonitorButton = 2131493310;
        public static final int CalendarButton = 2131493059;
        public static final int CalendarButtonImg = 2131493241;
        public static final int CalendarButtonText = 2131493060;
        public static final int CancelButton = 2131492966;
        public static final int ChangeLanguageButton = 2131492901;
        public static final int CommerceButton = 2131493055;
        public static final int CommerceButtonImg = 2131493240;
        public static final int CommerceButtonText = 2131493056;
        public static final int ContactButton = 2131493061;
        public static final int ContactButtonImg = 2131493242;
        public static final int ContactButtonText = 2131493062;
        public static final int CustomLink1Button = 2131493311;
        public static final int DeductrButton = 2131493069;
        public static final int DeductrButtonImg = 2131493236;
        public static final int DeductrButtonText = 2131493070;
        public static final int DeleteButton = 2131492902;
        public static final int EDeliveryButton = 2131493071;
        public static final int EditButton = 2131492998;
        public static final int EnrollmentButton = 2131493053;
        public static final int EnrollmentButtonImg = 2131493230;
        public static final int EnrollmentButtonText = 2131493054;
        public static final int EventsButton = 2131493057;
        public static final int EventsButtonImg = 2131493243;
        public static final int EventsButtonText = 2131493058;
        public static final int GetTouchpointButton = 2131493079;
        public static final int GoogleButton = 2131493114;
        public static final int HelpButton = 2131493209;
        public static final int HelpButtonText = 2131493210;
        public static final int HideReadButton = 2131493106;
        public static final int HideReadButtonText = 2131493109;
        public static final int HomeButton = 2131493229;
        public static final int HomeButtonImg = 2131493227;
        public static final int HomeButtonText = 2131493228;
        public static final int LanguagesButton = 2131493065;
        public static final int LanguagesButtonImg = 2131493246;
        public static final int LanguagesButtonText = 2131493066;
        public static final int LoadingMsg = 2131493197;
        public static final int LogoutButton = 2131493206;
        public static final int LogoutButtonText = 2131493207;
        public static final int MoreProjectButton = 2131493073;
        public static final int MoreProjectButtonImg = 2131493238;
        public static final int MoreProjectButtonText = 2131493074;
        public static final int MyReportsButton = 2131493045;
        public static final int MyReportsButtonImg = 2131493234;
        public static final int MyReportsButtonText = 2131493046;
        public static final int NavLogo = 2131493208;
        public static final int NavLogoCenter = 2131493215;
        public static final int NavLogoRight = 2131493216;
        public static final int NotificationsButton = 2131493050;
        public static final int NotificationsButtonImg = 2131493232;
        public static final int NotificationsButtonText = 2131493052;
        public static final int NotificationsCircle = 2131493051;
        public static final int NotificationsIcon = 2131493102;
        public static final int PayHubButton = 2131493067;
        public static final int PayHubButtonImg = 2131493244;
        public static final int PayHubButtonText = 2131493068;
        public static final int PinterestButton = 2131493117;
        public static final int PresentationButton = 2131493040;
        public static final int PresentationButtonImg = 2131493231;
        public static final int PresentationButtonText = 2131493041;
        public static final int SaveButton = 2131492919;
        public static final int ShowReadButton = 2131493107;
        public static final int ShowReadButtonText = 2131493108;
        public static final int SocialButton = 2131493043;
        public static final int SocialMediaText = 2131493126;
        public static final int TaxBotButton = 2131493262;
        public static final int TaxBotButtonImg = 2131493260;
        public static final int TaxBotText = 2131493261;
        public static final int TradingButton = 2131493265;
        public static final int TradingButtonImg = 2131493263;
        public static final int TradingButtonText = 2131493264;
        public static final int TrainingButton = 2131493048;
        public static final int TrainingButtonImg = 2131493233;
        public static final int TrainingButtonText = 2131493049;
        public static final int TrainingTypeIcon = 2131493156;
        public static final int TumblrButton = 2131493130;
        public static final int add_all_btn = 2131493096;
        public static final int address = 2131492912;
        public static final int addressET = 2131492973;
        public static final int adjust_height = 2131492866;
        public static final int adjust_width = 2131492867;
        public static final int audioView = 2131493154;
        public static final int book_now = 2131492882;
        public static final int bottombar = 2131493009;
        public static final int button = 2131493086;
        public static final int buttonEN = 2131493082;
        public static final int buttonES = 2131493083;
        public static final int buyButton = 2131492878;
        public static final int buy_now = 2131492883;
        public static final int buy_with_google = 2131492884;
        public static final int calDate = 2131492994;
        public static final int calNotes = 2131492993;
        public static final int calTime = 2131492992;
        public static final int calTitle = 2131492991;
        public static final int calendar = 2131492981;
        public static final int calendarDayList = 2131492980;
        public static final int calendar_day_gridcell = 2131493277;
        public static final int calendar_title = 2131492985;
        public static final int calendarheader = 2131492979;
        public static final int categoriesLV = 2131493014;
        public static final int choose_photo_image_button = 2131493006;
        public static final int classic = 2131492886;
        public static final int clear_photo_image_button = 2131493007;
        public static final int clear_x = 2131493195;
        public static final int clickRemove = 2131492889;
        public static final int click_remove = 2131492865;
        public static final int columnsLinearLayout = 2131493171;
        public static final int comments = 2131492915;
        public static final int company = 2131493001;
        public static final int companyET = 2131492969;
        public static final int contact_listview = 2131492984;
        public static final int contactinfo_title = 2131493000;
        public static final int coverscreen = 2131493101;
        public static final int currentMonth = 2131492987;
        public static final int date = 2131493267;
        public static final int days_events = 2131492989;
        public static final int donate_with_google = 2131492885;
        public static final int download = 2131493193;
        public static final int download_text = 2131493035;
        public static final int drag_handle = 2131492864;
        public static final int eCommerce = 2131492914;
        public static final int editor = 2131493279;
        public static final int email = 2131492910;
        public static final int emailAllSelectedButton = 2131493147;
        public static final int emailButton = 2131493191;
        public static final int emailCheckBoxButtonSelected = 2131493192;
        public static final int emailET = 2131492971;
        public static final int enrollment = 2131492917;
        public static final int event = 2131492916;
        public static final int facebookBtn = 2131493113;
        public static final int field_mail = 2131493002;
        public static final int field_web = 2131493003;
        public static final int firstname = 2131492908;
        public static final int firstnameET = 2131492967;
        public static final int flBelowDeductrB = 2131493237;
        public static final int flBelowLanguageB = 2131493247;
        public static final int flMenuClose = 2131493266;
        public static final int flMenuContainer = 2131492957;
        public static final int flingRemove = 2131492890;
        public static final int grayscale = 2131492887;
        public static final int grid_view1 = 2131493180;
        public static final int grid_view3 = 2131493185;
        public static final int group_drawboard = 2131493296;
        public static final int group_links = 2131493303;
        public static final int group_whiteboard = 2131493289;
        public static final int hide_btn = 2131493094;
        public static final int holo_dark = 2131492873;
        public static final int holo_light = 2131492874;
        public static final int hybrid = 2131492869;
        public static final int iAudio1 = 2131493141;
        public static final int iAudio2 = 2131493142;
        public static final int iAudio3 = 2131493143;
        public static final int iPDF = 2131493138;
        public static final int iVideo1 = 2131493139;
        public static final int iVideo2 = 2131493140;
        public static final int ibCancelDownload = 2131493135;
        public static final int ibDownloadAll = 2131493146;
        public static final int ibRefresh = 2131493213;
        public static final int icon = 2131493268;
        public static final int iconText = 2131493269;
        public static final int imageView1 = 2131492975;
        public static final int ivImage = 2131493199;
        public static final int lastname = 2131492909;
        public static final int lastnameET = 2131492968;
        public static final int linkedinBtn = 2131493119;
        public static final int listPreviewRelativeLayout = 2131493172;
        public static final int listRow = 2131493190;
        public static final int listViewPopup = 2131493186;
        public static final int list_button = 2131493168;
        public static final int list_button_selected = 2131493167;
        public static final int list_button_selected_text = 2131493174;
        public static final int list_button_text = 2131493176;
        public static final int list_view2 = 2131493164;
        public static final int list_view_one = 2131493187;
        public static final int list_view_three = 2131493189;
        public static final int list_view_two = 2131493188;
        public static final int llHorizontalControls = 2131493212;
        public static final int llMenuContainer = 2131493226;
        public static final int llMenuGestureView = 2131492896;
        public static final int mainViewRelativeLayout = 2131493217;
        public static final int match_parent = 2131492880;
        public static final int menuButton = 2131493205;
        public static final int menu_action = 2131493280;
        public static final int menu_audio = 2131493308;
        public static final int menu_blank = 2131493287;
        public static final int menu_blank2 = 2131493305;
        public static final int menu_blank3 = 2131493295;
        public static final int menu_blue = 2131493292;
        public static final int menu_blue2 = 2131493300;
        public static final int menu_clear = 2131493293;
        public static final int menu_clear2 = 2131493301;
        public static final int menu_contact_info = 2131493282;
        public static final int menu_draw = 2131493297;
        public static final int menu_draw2 = 2131493304;
        public static final int menu_erase = 2131493294;
        public static final int menu_erase2 = 2131493302;
        public static final int menu_flipcharts = 2131493286;
        public static final int menu_green = 2131493291;
        public static final int menu_green2 = 2131493299;
        public static final int menu_homemenu = 2131493285;
        public static final int menu_make_pdf = 2131493281;
    	public static final int menu_notifications = 2131493284;
    	public static final int menu_register_for_notifications = 2131493283;
        public static final int menu_pdf = 2131493307;
        public static final int menu_red = 2131493290;
        public static final int menu_red2 = 2131493298;
        public static final int menu_video = 2131493306;
        public static final int menu_web = 2131493309;
        public static final int menu_white_board = 2131493288;
        public static final int mobile = 2131492911;
        public static final int myBlogButton = 2131492951;
        public static final int myBlogEditText = 2131492952;
        public static final int myFacebookButton = 2131492921;
        public static final int myFacebookEditText = 2131492922;
        public static final int myGoogleButton = 2131492926;
        public static final int myGoogleEditText = 2131492927;
        public static final int myLinkedinButton = 2131492946;
        public static final int myLinkedinEditText = 2131492947;
        public static final int myPinterestButton = 2131492941;
        public static final int myPinterestEditText = 2131492942;
        public static final int mySocialMediaText = 2131493121;
        public static final int myTumblrButton = 2131492960;
        public static final int myTumblrEditText = 2131492956;
        public static final int myTwitterButton = 2131492931;
        public static final int myTwitterEditText = 2131492932;
        public static final int myYoutubeButton = 2131492936;
        public static final int myYoutubeEditText = 2131492937;
        public static final int nameET = 2131493008;
        public static final int nextMonth = 2131492988;
        public static final int none = 2131492868;
        public static final int normal = 2131492870;
        public static final int notes = 2131493004;
        public static final int notesET = 2131492974;
        public static final int notification_date = 2131493104;
        public static final int notification_message = 2131493105;
        public static final int notification_title = 2131493103;
        public static final int notifications_list_view = 2131493110;
        public static final int num_events_per_day = 2131493278;
        public static final int onDown = 2131492891;
        public static final int onLongPress = 2131492892;
        public static final int onMove = 2131492893;
        public static final int pager = 2131493098;
        public static final int password = 2131493085;
        public static final int pdf1box = 2131493274;
        public static final int pdf1text = 2131493276;
        public static final int pdf1thumb = 2131493275;
        public static final int phoneET = 2131492970;
        public static final int photoIV = 2131492906;
        public static final int photoIVText = 2131492907;
        public static final int plusBtn = 2131493099;
        public static final int preferredButton = 2131493255;
        public static final int preferredButtonImg = 2131493253;
        public static final int preferredButtonText = 2131493254;
        public static final int presentationsLV = 2131493030;
        public static final int prevMonth = 2131492986;
        public static final int preview_button = 2131493169;
        public static final int preview_button_selected = 2131493170;
        public static final int preview_button_selected_text = 2131493175;
        public static final int preview_button_text = 2131493177;
        public static final int production = 2131492875;
        public static final int progressBar1 = 2131493200;
        public static final int progress_horizontal = 2131493036;
        public static final int rel_layout = 2131493089;
        public static final int remove_all_btn = 2131493095;
        public static final int retailButton = 2131493259;
        public static final int retailButtonImg = 2131493257;
        public static final int retailButtonText = 2131493258;
        public static final int rlBanner = 2131493202;
        public static final int rlDeductrB = 2131493235;
        public static final int rlDownloadAll = 2131493132;
        public static final int rlHeader = 2131493214;
        public static final int rlHeaderMaster = 2131493204;
        public static final int rlLanguageB = 2131493245;
        public static final int rlLeftSide = 2131493120;
        public static final int rlPreferredB = 2131493252;
        public static final int rlRetailB = 2131493256;
        public static final int rlRightSide = 2131493125;
        public static final int rlSocialB = 2131493248;
        public static final int rowItemTV = 2131493194;
        public static final int rowTextView = 2131493201;
        public static final int sandbox = 2131492876;
        public static final int satellite = 2131492871;
        public static final int scrollView1 = 2131492965;
        public static final int searchtext = 2131492997;
        public static final int selectedDayMonthYear = 2131492978;
        public static final int selectionDetails = 2131492879;
        public static final int setMyBlogButton = 2131492954;
        public static final int setMyFacebookButton = 2131492924;
        public static final int setMyGoogleButton = 2131492929;
        public static final int setMyLinkedinButton = 2131492949;
        public static final int setMyPinterestButton = 2131492944;
        public static final int setMyTwitterButton = 2131492934;
        public static final int setMyYoutubeButton = 2131492939;
        public static final int slides_in_deck_list = 2131493092;
        public static final int slides_panel = 2131493091;
        public static final int slides_to_add_list = 2131493097;
        public static final int slides_to_add_panel = 2131493093;
        public static final int socialButtonImg = 2131493249;
        public static final int socialButtonText = 2131493250;
        public static final int socialMediaButton = 2131493251;
        public static final int strict_sandbox = 2131492877;
        public static final int tdBackground = 2131493219;
        public static final int tdStatus = 2131493220;
        public static final int tdTitle = 2131493221;
        public static final int temptest = 2131493081;
        public static final int terrain = 2131492872;
        public static final int text = 2131493224;
        public static final int thumbnail = 2131493225;
        public static final int thumbnailImageView = 2131493032;
        public static final int title = 2131492964;
        public static final int titleTextView = 2131493031;
        public static final int training_detail_title = 2131493157;
        public static final int training_list_view = 2131493131;
        public static final int training_title = 2131493111;
        public static final int tvBannerText = 2131493203;
        public static final int tvDescription = 2131493028;
        public static final int tvProgressIndicatorFile = 2131493133;
        public static final int tvProgressIndicatorFileSize = 2131493134;
        public static final int tvTitle = 2131493029;
        public static final int twitterBtn = 2131493115;
        public static final int url = 2131492913;
        public static final int username = 2131493084;
        public static final int videoView = 2131493198;
        public static final int viewPresentationBtn = 2131493033;
        public static final int webET = 2131492972;
        public static final int webview = 2131493196;
        public static final int whiteboard = 2131493100;
        public static final int whole_thing = 2131493090;
        public static final int youtubeBtn = 2131493116;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }
    public static final class layout {
        public static final int action_bar = 2130903040;
        public static final int activity_account = 2130903041;
        public static final int activity_add_contact = 2130903042;
        public static final int activity_calendar = 2130903043;
        public static final int activity_calendar_detail = 2130903044;
        public static final int activity_contact_info = 2130903045;
        public static final int activity_cover_screen = 2130903046;
        public static final int activity_flip_chart = 2130903047;
        public static final int activity_flip_chart_loading = 2130903048;
        public static final int activity_flip_chart_presentations = 2130903049;
        public static final int activity_flip_chart_preview = 2130903050;
        public static final int activity_home = 2130903051;
        public static final int activity_languages = 2130903052;
        public static final int activity_login = 2130903053;
        public static final int activity_main = 2130903054;
        public static final int activity_notifications = 2130903055;
        public static final int activity_social = 2130903056;
        public static final int activity_training = 2130903057;
        public static final int activity_training_audio = 2130903058;
        public static final int activity_training_details = 2130903059;
        public static final int activity_training_details_listview = 2130903060;
        public static final int activity_training_details_listview_row = 2130903061;
        public static final int activity_training_pdf = 2130903062;
        public static final int activity_training_video = 2130903063;
        public static final int activity_update = 2130903064;
        public static final int activity_web = 2130903065;
        public static final int audio_item_row = 2130903066;
        /** include 
        */
        public static final int include_banner = 2130903067;
        public static final int include_header = 2130903068;
        public static final int include_header_v1 = 2130903069;
        public static final int include_header_v2 = 2130903070;
        public static final int item_audio_view = 2130903071;
        public static final int item_pdf_view = 2130903072;
        public static final int item_training_category_view = 2130903073;
        public static final int item_training_detail_view = 2130903074;
        public static final int item_video_view = 2130903075;
        public static final int list_item_bg_handle = 2130903076;
        public static final int list_item_checkable = 2130903077;
        public static final int list_item_click_remove = 2130903078;
        public static final int list_item_handle_left = 2130903079;
        public static final int list_item_handle_right = 2130903080;
        public static final int list_item_no_handle = 2130903081;
        public static final int list_item_radio = 2130903082;
        public static final int list_item_slide_preview = 2130903083;
        public static final int menu_slider = 2130903084;
        public static final int notifications_list_view = 2130903085;
        public static final int notifications_list_view_phone = 2130903086;
        public static final int pdf_item_row = 2130903088;
        public static final int pdf_item_small_row = 2130903089;
        public static final int pdfview = 2130903090;
        public static final int screen_gridcell = 2130903091;
        public static final int simplerow2 = 2130903092;
        public static final int slide = 2130903093;
        /** training 
        */
        public static final int training_detail_item_row = 2130903094;
        public static final int video_item_row = 2130903095;
    }
    public static final class menu {
        public static final int main = 2131623936;
        public static final int main_phone = 2131623937;
    }
    public static final class raw {
        public static final int gtm_analytics = 2131034112;
        public static final int ormlite_config = 2131034113;
    }
    public static final class string {
        public static final int accept = 2131165186;
        public static final int account_address = 2131165366;
        public static final int account_address_hint = 2131165353;
        public static final int account_button_clear = 2131165501;
        public static final int account_button_delete = 2131165502;
        public static final int account_button_language = 2131165503;
        public static final int account_button_save = 2131165500;
        public static final int account_comments = 2131165371;
        public static final int account_dialog_language_option_chinese = 2131165510;
        public static final int account_dialog_language_option_english = 2131165505;
        public static final int account_dialog_language_option_french = 2131165509;
        public static final int account_dialog_language_option_german = 2131165508;
        public static final int account_dialog_language_option_hungarian = 2131165515;
        public static final int account_dialog_language_option_italian = 2131165516;
        public static final int account_dialog_language_option_japanese = 2131165514;
        public static final int account_dialog_language_option_korean = 2131165517;
        public static final int account_dialog_language_option_polish = 2131165513;
        public static final int account_dialog_language_option_portuguese = 2131165506;
        public static final int account_dialog_language_option_queens_english = 2131165511;
        public static final int account_dialog_language_option_russian = 2131165512;
        public static final int account_dialog_language_option_spanish = 2131165507;
        public static final int account_dialog_language_title = 2131165504;
        public static final int account_ecommerce = 2131165368;
        public static final int account_ecommerce_hint = 2131165355;
        public static final int account_email = 2131165364;
        public static final int account_email_hint = 2131165351;
        public static final int account_enrollment = 2131165369;
        public static final int account_enrollment_hint = 2131165356;
        public static final int account_event = 2131165370;
        public static final int account_event_hint = 2131165357;
        public static final int account_firstname = 2131165362;
        public static final int account_firstname_hint = 2131165349;
        public static final int account_http = 2131165378;
        public static final int account_lastname = 2131165363;
        public static final int account_lastname_hint = 2131165350;
        public static final int account_mobile_hint = 2131165352;
        public static final int account_phone = 2131165365;
        public static final int account_photo_click_to_add = 2131165372;
        public static final int account_press_here_comments = 2131165257;
        public static final int account_prompt_delete_all_fields_description = 2131165374;
        public static final int account_prompt_delete_all_fields_no = 2131165376;
        public static final int account_prompt_delete_all_fields_title = 2131165373;
        public static final int account_prompt_delete_all_fields_yes = 2131165375;
        public static final int account_save_all = 2131165254;
        public static final int account_select_or_take_photo = 2131165377;
        public static final int account_set_social_media = 2131165255;
        public static final int account_social_media_hint = 2131165256;
        public static final int account_social_media_settings = 2131165253;
        public static final int account_title = 2131165348;
        public static final int account_url = 2131165367;
        public static final int account_url_ecommerce = 2131165359;
        public static final int account_url_enrollment = 2131165360;
        public static final int account_url_event = 2131165361;
        public static final int account_url_hint = 2131165354;
        public static final int account_url_web = 2131165358;
        public static final int action_audio = 2131165272;
        public static final int action_blank = 2131165268;
        public static final int action_blue = 2131165265;
        public static final int action_clear = 2131165266;
        public static final int action_close = 2131165261;
        public static final int action_draw = 2131165262;
        public static final int action_erase = 2131165267;
        public static final int action_green = 2131165264;
        public static final int action_help = 2131165259;
        public static final int action_images = 2131165271;
        public static final int action_menu = 2131165258;
        public static final int action_pdf = 2131165270;
        public static final int action_red = 2131165263;
        public static final int action_settings = 2131165226;
        public static final int action_video = 2131165269;
        public static final int action_web = 2131165273;
        public static final int action_white_board = 2131165260;
        public static final int addcontact_select_or_take_photo = 2131165337;
        public static final int addcontact_title = 2131165335;
        public static final int addcontact_title_add = 2131165527;
        public static final int addcontact_title_edit_contact = 2131165336;
        public static final int app_name = 2131165225;
        public static final int app_name_lower = 2131165528;
        public static final int base_url = 2131165524;
        public static final int bizapp_button_contact_info = 2131165493;
        public static final int bizapp_button_deductr = 2131165496;
        public static final int bizapp_button_edelivery = 2131165497;
        public static final int bizapp_button_enrollment = 2131165485;
        public static final int bizapp_button_flip_chart = 2131165484;
        public static final int bizapp_button_get_touchpoint = 2131165488;
        public static final int bizapp_button_library = 2131165490;
        public static final int bizapp_button_messages = 2131165486;
        public static final int bizapp_button_more_project = 2131165498;
        public static final int bizapp_button_mv_events = 2131165489;
        public static final int bizapp_button_mvpay_hub = 2131165495;
        public static final int bizapp_button_my_calendar = 2131165492;
        public static final int bizapp_button_my_reports = 2131165499;
        public static final int bizapp_button_my_settings = 2131165487;
        public static final int bizapp_button_social_media = 2131165531;
        public static final int bizapp_button_view_scanner = 2131165494;
        public static final int bizapp_button_virtual_office = 2131165491;
        /** build names 
        */
        public static final int build_name_boresha = 2131165222;
        public static final int build_name_flipchart = 2131165224;
        public static final int build_name_monavie = 2131165220;
        public static final int build_name_presentation = 2131165219;
        public static final int build_name_redmat = 2131165223;
        public static final int build_name_symmetry = 2131165221;
        public static final int calendar_calendar = 2131165301;
        public static final int calendar_days_events = 2131165303;
        public static final int calendar_details = 2131165302;
        public static final int checkForUpdate = 2131165276;
        public static final int choose_photo = 2131165342;
        public static final int clear_photo = 2131165343;
        public static final int comments = 2131165341;
        /** Notification messages 
        */
        public static final int common_android_wear_notification_needs_update_text = 2131165193;
        public static final int common_android_wear_update_text = 2131165206;
        public static final int common_android_wear_update_title = 2131165204;
        public static final int common_button_back = 2131165482;
        public static final int common_button_help = 2131165483;
        public static final int common_button_logout = 2131165481;
        public static final int common_google_play_services_enable_button = 2131165202;
        public static final int common_google_play_services_enable_text = 2131165201;
        public static final int common_google_play_services_enable_title = 2131165200;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165195;
        public static final int common_google_play_services_install_button = 2131165199;
        public static final int common_google_play_services_install_text_phone = 2131165197;
        public static final int common_google_play_services_install_text_tablet = 2131165198;
        public static final int common_google_play_services_install_title = 2131165196;
        public static final int common_google_play_services_invalid_account_text = 2131165210;
        public static final int common_google_play_services_invalid_account_title = 2131165209;
        public static final int common_google_play_services_needs_enabling_title = 2131165194;
        public static final int common_google_play_services_network_error_text = 2131165208;
        public static final int common_google_play_services_network_error_title = 2131165207;
        public static final int common_google_play_services_notification_needs_installation_title = 2131165191;
        public static final int common_google_play_services_notification_needs_update_title = 2131165192;
        public static final int common_google_play_services_notification_ticker = 2131165190;
        public static final int common_google_play_services_unknown_issue = 2131165211;
        public static final int common_google_play_services_unsupported_text = 2131165213;
        public static final int common_google_play_services_unsupported_title = 2131165212;
        public static final int common_google_play_services_update_button = 2131165214;
        public static final int common_google_play_services_update_text = 2131165205;
        public static final int common_google_play_services_update_title = 2131165203;
        /** wear strings 
        */
        public static final int common_open_on_phone = 2131165217;
        /** These are the error string resources used in
         common_signin_button.xml (R.string.common_signin_button_text, etc).
         If you change these strings, make sure the maximum length never
         exceeds what's allowed in common_signin_button.xml. Also, make sure that
         the resources are translated to the right language in values-* directories.
         Sign in button 
        */
        public static final int common_signin_button_text = 2131165215;
        public static final int common_signin_button_text_long = 2131165216;
        public static final int company_uppercase = 2131165523;
        /** contact info 
        */
        public static final int contact_info_add_contact = 2131165332;
        public static final int contact_info_address = 2131165308;
        public static final int contact_info_address_phn = 2131165317;
        public static final int contact_info_company = 2131165311;
        public static final int contact_info_company_phn = 2131165320;
        public static final int contact_info_edit_cancel = 2131165334;
        public static final int contact_info_edit_contact = 2131165333;
        public static final int contact_info_email = 2131165312;
        public static final int contact_info_email_phn = 2131165321;
        public static final int contact_info_firstname = 2131165309;
        public static final int contact_info_firstname_phn = 2131165318;
        public static final int contact_info_lastname = 2131165310;
        public static final int contact_info_lastname_phn = 2131165319;
        public static final int contact_info_mobile = 2131165305;
        public static final int contact_info_mobile_phn = 2131165314;
        public static final int contact_info_notes = 2131165307;
        public static final int contact_info_notes_phn = 2131165316;
        public static final int contact_info_phone = 2131165313;
        public static final int contact_info_prompt_delete_contact_description = 2131165324;
        public static final int contact_info_prompt_delete_contact_no = 2131165326;
        public static final int contact_info_prompt_delete_contact_title = 2131165323;
        public static final int contact_info_prompt_delete_contact_yes = 2131165325;
        public static final int contact_info_search = 2131165322;
        public static final int contact_info_search_completed_saving_names = 2131165331;
        public static final int contact_info_search_completed_separate_names = 2131165329;
        public static final int contact_info_search_completed_sorting_names = 2131165330;
        public static final int contact_info_search_in_progress_description = 2131165328;
        public static final int contact_info_search_in_progress_title = 2131165327;
        public static final int contact_info_title = 2131165304;
        public static final int contact_info_url = 2131165306;
        public static final int contact_info_url_phn = 2131165315;
        public static final int cover_screen_contact_information_email = 2131165399;
        public static final int cover_screen_contact_information_phone = 2131165400;
        public static final int cover_screen_information_title = 2131165338;
        public static final int cover_screen_subtitle = 2131165398;
        /** cover screen 
        */
        public static final int cover_screen_title = 2131165397;
        /** permissions 
        */
        public static final int create_calendar_message = 2131165189;
        public static final int create_calendar_title = 2131165188;
        public static final int decline = 2131165187;
        public static final int download_manager_library_instructions = 2131165480;
        public static final int email_hint = 2131165345;
        public static final int flipchart_download_all_option_all = 2131165391;
        public static final int flipchart_download_all_option_description = 2131165389;
        public static final int flipchart_download_all_option_flip_charts_only = 2131165390;
        public static final int flipchart_download_all_option_title = 2131165388;
        /** Flipchart strings 
        */
        public static final int flipchart_header_category = 2131165383;
        public static final int flipchart_header_flip_chart = 2131165386;
        public static final int flipchart_header_presentation = 2131165385;
        public static final int flipchart_header_preview = 2131165384;
        /** shared preferences 
        */
        public static final int flipchart_key = 2131165395;
        public static final int flipchart_key_check_for_new_content = 2131165393;
        public static final int flipchart_key_download_all_flip_charts = 2131165394;
        public static final int flipchart_loading = 2131165387;
        public static final int flipchart_reminder_description = 2131165380;
        public static final int flipchart_reminder_no_more = 2131165382;
        public static final int flipchart_reminder_okay = 2131165381;
        public static final int flipchart_reminder_title = 2131165379;
        public static final int flipchart_title = 2131165396;
        public static final int flipchart_view_presentation = 2131165392;
        public static final int flurry_id = 2131165525;
        public static final int flurry_id_phone = 2131165526;
        public static final int hint = 2131165274;
        /** home page 
        */
        public static final int home_account = 2131165283;
        public static final int home_calendar = 2131165279;
        public static final int home_contact = 2131165284;
        public static final int home_ecommerce = 2131165286;
        public static final int home_enrollment = 2131165282;
        public static final int home_events = 2131165288;
        public static final int home_flipchart_reminder_description = 2131165290;
        public static final int home_flipchart_reminder_okay = 2131165291;
        public static final int home_flipchart_reminder_title = 2131165289;
        public static final int home_languages = 2131165287;
        public static final int home_notifications = 2131165281;
        public static final int home_presentation = 2131165285;
        public static final int home_social = 2131165529;
        public static final int home_title = 2131165530;
        public static final int home_training = 2131165280;
        public static final int home_view_scanner_reminder_description = 2131165293;
        public static final int home_view_scanner_reminder_okay = 2131165294;
        public static final int home_view_scanner_reminder_title = 2131165292;
        public static final int login_button_text = 2131165478;
        public static final int login_error_description = 2131165473;
        public static final int login_error_invalid_up_description = 2131165476;
        public static final int login_error_invalid_up_okay = 2131165477;
        public static final int login_error_invalid_up_title = 2131165475;
        public static final int login_error_okay = 2131165474;
        public static final int login_error_title = 2131165472;
        public static final int login_instructions = 2131165479;
        public static final int login_password_hint = 2131165471;
        public static final int login_username_hint = 2131165470;
        /** menu bar 
        */
        public static final int main_slides_add_all = 2131165277;
        public static final int main_slides_remove_all = 2131165278;
        public static final int menu_contact = 2131165296;
        public static final int menu_flipcharts = 2131165300;
        public static final int menu_homemenu = 2131165299;
        public static final int menu_notifications = 2131165298;
        public static final int menu_pdf = 2131165295;
        public static final int menu_register = 2131165297;
        public static final int name = 2131165339;
        public static final int name_hint = 2131165344;
        public static final int network_down_try_again = 2131165522;
        public static final int phone_hint = 2131165346;
        /** Presentation strings 
        */
        public static final int presentation_audio_attachment = 2131165457;
        public static final int presentation_download_in_progress = 2131165465;
        public static final int presentation_downloading_flipcharts = 2131165466;
        public static final int presentation_downloading_flipcharts_flip_charts = 2131165468;
        public static final int presentation_downloading_flipcharts_no_internet = 2131165469;
        public static final int presentation_downloading_flipcharts_of = 2131165467;
        public static final int presentation_email_audio = 2131165450;
        public static final int presentation_email_click_to_view_link = 2131165447;
        public static final int presentation_email_client_select = 2131165444;
        public static final int presentation_email_introduction = 2131165443;
        public static final int presentation_email_link = 2131165451;
        public static final int presentation_email_pdf = 2131165448;
        public static final int presentation_email_pdf_link = 2131165445;
        public static final int presentation_email_slide = 2131165452;
        public static final int presentation_email_slide_media_list = 2131165446;
        public static final int presentation_email_subject = 2131165442;
        public static final int presentation_email_video = 2131165449;
        public static final int presentation_no_images_description = 2131165459;
        public static final int presentation_no_images_okay = 2131165460;
        public static final int presentation_no_images_title = 2131165458;
        public static final int presentation_no_pdf_description = 2131165462;
        public static final int presentation_no_pdf_okay = 2131165463;
        public static final int presentation_no_pdf_title = 2131165461;
        public static final int presentation_no_video_description = 2131165455;
        public static final int presentation_no_video_okay = 2131165456;
        public static final int presentation_no_video_title = 2131165454;
        public static final int presentation_pdf_attachment = 2131165464;
        public static final int presentation_video_attachment = 2131165453;
        public static final int social_media_instructions_description = 2131165250;
        public static final int social_media_instructions_no_more = 2131165252;
        public static final int social_media_instructions_okay = 2131165251;
        public static final int social_media_instructions_title = 2131165249;
        /** social 
        */
        public static final int social_title = 2131165246;
        public static final int social_url_invalid = 2131165247;
        public static final int social_url_is_saved = 2131165248;
        public static final int store_picture_message = 2131165185;
        public static final int store_picture_title = 2131165184;
        public static final int title_activity_update = 2131165275;
        public static final int training_detail_audio = 2131165418;
        /** Training strings 
        */
        public static final int training_detail_email_audio_attachment = 2131165436;
        public static final int training_detail_email_audio_category = 2131165434;
        public static final int training_detail_email_client_select = 2131165431;
        public static final int training_detail_email_introduction = 2131165430;
        public static final int training_detail_email_pdf_attachment = 2131165437;
        public static final int training_detail_email_pdf_category = 2131165432;
        public static final int training_detail_email_subject = 2131165429;
        public static final int training_detail_email_video_attachment = 2131165435;
        public static final int training_detail_email_video_category = 2131165433;
        public static final int training_detail_error_no_file = 2131165427;
        public static final int training_detail_error_no_pdf_file = 2131165426;
        public static final int training_detail_error_no_sound_file = 2131165425;
        public static final int training_detail_error_no_video_file = 2131165428;
        public static final int training_detail_list = 2131165414;
        public static final int training_detail_pdf = 2131165416;
        public static final int training_detail_preview = 2131165415;
        public static final int training_detail_video = 2131165417;
        public static final int training_download_all = 2131165410;
        public static final int training_download_cancel = 2131165409;
        public static final int training_download_category = 2131165411;
        public static final int training_download_current_file = 2131165413;
        public static final int training_download_files_left = 2131165412;
        public static final int training_download_manager_error_description = 2131165439;
        public static final int training_download_manager_error_description_not_yet = 2131165440;
        public static final int training_download_manager_error_okay = 2131165441;
        public static final int training_download_manager_error_title = 2131165438;
        public static final int training_download_patience = 2131165401;
        public static final int training_download_splash_text = 2131165402;
        public static final int training_download_thats_all_folks = 2131165403;
        public static final int training_download_warning_description = 2131165405;
        public static final int training_download_warning_no_more = 2131165407;
        public static final int training_download_warning_okay = 2131165406;
        public static final int training_download_warning_title = 2131165404;
        public static final int training_email_selected_items = 2131165408;
        public static final int training_featured = 2131165420;
        public static final int training_key = 2131165424;
        public static final int training_key_check_for_new_content = 2131165421;
        public static final int training_key_download_item = 2131165422;
        public static final int training_key_remove_item = 2131165423;
        public static final int training_title = 2131165419;
        /** buy button wallet strings 
        */
        public static final int wallet_buy_button_place_holder = 2131165218;
        public static final int web_link_bio_age_monitor = 2131165235;
        public static final int web_link_custom_link_1 = 2131165245;
        public static final int web_link_deductr = 2131165232;
        public static final int web_link_ecommerce = 2131165229;
        public static final int web_link_edelivery = 2131165233;
        public static final int web_link_enroll = 2131165228;
        public static final int web_link_events = 2131165230;
        public static final int web_link_help = 2131165227;
        public static final int web_link_my_reports = 2131165234;
        public static final int web_link_payhub = 2131165231;
        public static final int web_link_social_blog = 2131165243;
        public static final int web_link_social_facebook = 2131165236;
        public static final int web_link_social_google = 2131165242;
        public static final int web_link_social_instagram = 2131165244;
        public static final int web_link_social_linkedin = 2131165237;
        public static final int web_link_social_pinterest = 2131165241;
        public static final int web_link_social_tumblr = 2131165240;
        public static final int web_link_social_twitter = 2131165239;
        public static final int web_link_social_youtube = 2131165238;
        public static final int web_url = 2131165340;
        public static final int web_url_hint = 2131165347;
    }
    public static final class style {
        /**
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
        
             Theme customizations available in newer API levels can go in
             res/values-vXX/styles.xml, while customizations related to
             backward-compatibility can go here. 
        */
        public static final int AppBaseTheme = 2131099653;
        /**
             Application theme. 
        */
        public static final int AppTheme = 2131099654;
        /** Text-Colors for buttons if they're purple (to use white text) 
         
        */
        public static final int PurpleButtonTextTheme = 2131099658;
        /** Text-Colors for when menu is sliding (to use white text) 
        */
        public static final int SlideMenuTextTheme = 2131099657;
        /** Buy button IAP Theme 
        */
        public static final int Theme_IAPTheme = 2131099648;
        /** Define our own transparent theme 
        */
        public static final int Theme_Transparent = 2131099655;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131099651;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131099650;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131099649;
        public static final int WalletFragmentDefaultStyle = 2131099652;
        public static final int calendar_event_style = 2131099656;
    }
    public static final class styleable {
        public static final int AudioImageView_adesc = 1;
        public static final int AudioImageView_atitle = 0;
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int PdfImageView_circleColor = 0;
        public static final int PdfImageView_desc = 2;
        public static final int PdfImageView_thumb = 3;
        public static final int PdfImageView_title = 1;
        public static final int TextViewFontWidget_font = 0;
        public static final int VideoImageView_vdesc = 1;
        public static final int VideoImageView_vthumb = 2;
        public static final int VideoImageView_vtitle = 0;
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] AudioImageView = {
            0x7f01003e, 0x7f01003f
        };
        public static final int[] WalletFragmentOptions = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int[] PdfImageView = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a
        };
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int[] DragSortListView = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f010036
        };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MapAttrs = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        public static final int[] TextViewFontWidget = {
            0x7f010040
        };
        public static final int[] WalletFragmentStyle = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024
        };
        public static final int[] VideoImageView = {
            0x7f01003b, 0x7f01003c, 0x7f01003d
        };
    }
    public static final class xml {
        public static final int base_strings = 2131558400;
    }

    public R() {}

}
