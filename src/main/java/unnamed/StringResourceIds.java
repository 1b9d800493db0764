/*
 * Holds a flat table of named int ids, one public static field per name, with no methods and no
 * logic of its own. Other code reads a field by name to get its number and passes that number on;
 * nothing here maps a number back to a name. The values rise strictly from top to bottom, in the
 * same order as the names sort, from 2131755036 for app_name up to 2131756084 for
 * unlicensed_dialog_title, and no value appears twice. Every field gets its starting value when
 * the class is first initialized, so reading any field is the only step a caller needs, with no
 * set-up call before it.
 */
package unnamed;

/**
 * The class is abstract, so writing new StringResourceIds() does not compile, and it declares
 * nothing an instance could use. The type acts only as a namespace: callers write
 * StringResourceIds.app_name and never hold an object of it. Any class that read one of these
 * fields before triggers its static initialization first, so a reader always sees the values below
 * and not the default zero.
 */
public abstract class StringResourceIds {

    /**
     * None of these fields is final, so none is a compile-time constant. The compiler therefore
     * does not copy their values into the classes that read them. Each read goes to this class at
     * run time, so a number changed here reaches callers without recompiling them. For the same
     * reason, none of these fields can serve as a case label in a switch, which needs a constant
     * expression. Any code can also assign a new value, and every later reader would then see that
     * value.
     */
    public static int app_name = 2131755036;
    /**
     * The numbering jumps here from 2131755036 to 2131755044, a step of 8. button_scan is the
     * second field, yet it sits 8 above app_name, so an id is not its field's position in the
     * class. Code must not derive one id from another by adding an index.
     */
    public static int button_scan = 2131755044;
    /**
     * buy_button follows button_scan by exactly one (2131755044 to 2131755045), only because the
     * two names sort next to each other.
     */
    public static int buy_button = 2131755045;
    /**
     * A second jump: configuration_text is 2131755075, which is 30 above buy_button's 2131755045.
     * It is then followed 31 higher by ext_name at 2131755106. Gaps of this size show up several
     * times in the table, so any check on the range of ids has to use the real values and not a
     * count of fields.
     */
    public static int configuration_text = 2131755075;
    /**
     * ext_name sorts before extension_name because '_' comes before 'e' in character order. That
     * is why it takes the lower value, 2131755106 against 2131755107. The two names look alike,
     * but they are separate ids, and an equality test on them is always false.
     */
    public static int ext_name = 2131755106;
    public static int extension_name = 2131755107;
    /**
     * A run of 781 fields starts here, from fa_500px at 2131755108 to fa_youtube_square at
     * 2131755888, each exactly one above the one before. Inside this run only, subtracting
     * 2131755108 gives a field's zero-based place. For example, fa_adjust is 2131755113 -
     * 2131755108 = 5, the sixth field of the run. Adding a name in the middle without renumbering
     * every later field would break that arithmetic and could reuse a value.
     */
    public static int fa_500px = 2131755108;
    public static int fa_address_book = 2131755109;
    public static int fa_address_book_o = 2131755110;
    public static int fa_address_card = 2131755111;
    public static int fa_address_card_o = 2131755112;
    /**
     * fa_adjust at 2131755113 is the worked case of the run arithmetic described above, with
     * offset 5 from fa_500px.
     */
    public static int fa_adjust = 2131755113;
    public static int fa_adn = 2131755114;
    public static int fa_align_center = 2131755115;
    public static int fa_align_justify = 2131755116;
    public static int fa_align_left = 2131755117;
    public static int fa_align_right = 2131755118;
    public static int fa_amazon = 2131755119;
    public static int fa_ambulance = 2131755120;
    public static int fa_american_sign_language_interpreting = 2131755121;
    public static int fa_anchor = 2131755122;
    public static int fa_android = 2131755123;
    public static int fa_angellist = 2131755124;
    public static int fa_angle_double_down = 2131755125;
    public static int fa_angle_double_left = 2131755126;
    public static int fa_angle_double_right = 2131755127;
    public static int fa_angle_double_up = 2131755128;
    public static int fa_angle_down = 2131755129;
    public static int fa_angle_left = 2131755130;
    public static int fa_angle_right = 2131755131;
    public static int fa_angle_up = 2131755132;
    public static int fa_apple = 2131755133;
    public static int fa_archive = 2131755134;
    public static int fa_area_chart = 2131755135;
    public static int fa_arrow_circle_down = 2131755136;
    public static int fa_arrow_circle_left = 2131755137;
    public static int fa_arrow_circle_o_down = 2131755138;
    public static int fa_arrow_circle_o_left = 2131755139;
    public static int fa_arrow_circle_o_right = 2131755140;
    public static int fa_arrow_circle_o_up = 2131755141;
    public static int fa_arrow_circle_right = 2131755142;
    public static int fa_arrow_circle_up = 2131755143;
    public static int fa_arrow_down = 2131755144;
    public static int fa_arrow_left = 2131755145;
    public static int fa_arrow_right = 2131755146;
    public static int fa_arrow_up = 2131755147;
    /**
     * The ordering is by characters, not by words. fa_arrow_up (2131755147) comes before fa_arrows
     * (2131755148) because '_' sorts before 's'. For the same reason, every fa_arrow_ name sits
     * just below fa_arrows and its variants.
     */
    public static int fa_arrows = 2131755148;
    public static int fa_arrows_alt = 2131755149;
    public static int fa_arrows_h = 2131755150;
    public static int fa_arrows_v = 2131755151;
    public static int fa_asl_interpreting = 2131755152;
    public static int fa_assistive_listening_systems = 2131755153;
    public static int fa_asterisk = 2131755154;
    public static int fa_at = 2131755155;
    public static int fa_audio_description = 2131755156;
    /**
     * fa_automobile (2131755157) and fa_car (2131755223) differ by 66, although the names read
     * alike. Each field carries its own number, so code that compares ids treats them as two
     * different entries and never as one.
     */
    public static int fa_automobile = 2131755157;
    public static int fa_backward = 2131755158;
    public static int fa_balance_scale = 2131755159;
    public static int fa_ban = 2131755160;
    public static int fa_bandcamp = 2131755161;
    public static int fa_bank = 2131755162;
    public static int fa_bar_chart = 2131755163;
    public static int fa_bar_chart_o = 2131755164;
    public static int fa_barcode = 2131755165;
    public static int fa_bars = 2131755166;
    public static int fa_bath = 2131755167;
    public static int fa_bathtub = 2131755168;
    /**
     * The digit at the end of these names is part of the name and not an offset. fa_battery_0
     * through fa_battery_4 take 2131755169 to 2131755173 only because they sort together.
     * fa_battery_empty, at 2131755174, follows them purely because 'e' sorts after the digits, and
     * it is not equal to fa_battery_0.
     */
    public static int fa_battery_0 = 2131755169;
    public static int fa_battery_1 = 2131755170;
    public static int fa_battery_2 = 2131755171;
    public static int fa_battery_3 = 2131755172;
    public static int fa_battery_4 = 2131755173;
    public static int fa_battery_empty = 2131755174;
    public static int fa_battery_full = 2131755175;
    public static int fa_battery_half = 2131755176;
    public static int fa_battery_quarter = 2131755177;
    public static int fa_battery_three_quarters = 2131755178;
    public static int fa_bed = 2131755179;
    public static int fa_beer = 2131755180;
    public static int fa_behance = 2131755181;
    public static int fa_behance_square = 2131755182;
    public static int fa_bell = 2131755183;
    public static int fa_bell_o = 2131755184;
    public static int fa_bell_slash = 2131755185;
    public static int fa_bell_slash_o = 2131755186;
    public static int fa_bicycle = 2131755187;
    public static int fa_binoculars = 2131755188;
    public static int fa_birthday_cake = 2131755189;
    public static int fa_bitbucket = 2131755190;
    public static int fa_bitbucket_square = 2131755191;
    /**
     * fa_bitcoin (2131755192) and fa_btc (2131755205) are 13 apart, with other names sorted
     * between them. Their values give no sign that the two are related.
     */
    public static int fa_bitcoin = 2131755192;
    public static int fa_black_tie = 2131755193;
    public static int fa_blind = 2131755194;
    public static int fa_bluetooth = 2131755195;
    public static int fa_bluetooth_b = 2131755196;
    public static int fa_bold = 2131755197;
    public static int fa_bolt = 2131755198;
    public static int fa_bomb = 2131755199;
    public static int fa_book = 2131755200;
    public static int fa_bookmark = 2131755201;
    public static int fa_bookmark_o = 2131755202;
    public static int fa_braille = 2131755203;
    public static int fa_briefcase = 2131755204;
    public static int fa_btc = 2131755205;
    public static int fa_bug = 2131755206;
    public static int fa_building = 2131755207;
    public static int fa_building_o = 2131755208;
    public static int fa_bullhorn = 2131755209;
    public static int fa_bullseye = 2131755210;
    public static int fa_bus = 2131755211;
    public static int fa_buysellads = 2131755212;
    public static int fa_cab = 2131755213;
    public static int fa_calculator = 2131755214;
    public static int fa_calendar = 2131755215;
    public static int fa_calendar_check_o = 2131755216;
    public static int fa_calendar_minus_o = 2131755217;
    public static int fa_calendar_o = 2131755218;
    public static int fa_calendar_plus_o = 2131755219;
    public static int fa_calendar_times_o = 2131755220;
    public static int fa_camera = 2131755221;
    public static int fa_camera_retro = 2131755222;
    public static int fa_car = 2131755223;
    public static int fa_caret_down = 2131755224;
    public static int fa_caret_left = 2131755225;
    public static int fa_caret_right = 2131755226;
    public static int fa_caret_square_o_down = 2131755227;
    public static int fa_caret_square_o_left = 2131755228;
    public static int fa_caret_square_o_right = 2131755229;
    public static int fa_caret_square_o_up = 2131755230;
    public static int fa_caret_up = 2131755231;
    public static int fa_cart_arrow_down = 2131755232;
    public static int fa_cart_plus = 2131755233;
    public static int fa_cc = 2131755234;
    public static int fa_cc_amex = 2131755235;
    public static int fa_cc_diners_club = 2131755236;
    public static int fa_cc_discover = 2131755237;
    public static int fa_cc_jcb = 2131755238;
    public static int fa_cc_mastercard = 2131755239;
    public static int fa_cc_paypal = 2131755240;
    public static int fa_cc_stripe = 2131755241;
    public static int fa_cc_visa = 2131755242;
    public static int fa_certificate = 2131755243;
    public static int fa_chain = 2131755244;
    public static int fa_chain_broken = 2131755245;
    public static int fa_check = 2131755246;
    public static int fa_check_circle = 2131755247;
    public static int fa_check_circle_o = 2131755248;
    public static int fa_check_square = 2131755249;
    public static int fa_check_square_o = 2131755250;
    public static int fa_chevron_circle_down = 2131755251;
    public static int fa_chevron_circle_left = 2131755252;
    public static int fa_chevron_circle_right = 2131755253;
    public static int fa_chevron_circle_up = 2131755254;
    public static int fa_chevron_down = 2131755255;
    public static int fa_chevron_left = 2131755256;
    public static int fa_chevron_right = 2131755257;
    public static int fa_chevron_up = 2131755258;
    public static int fa_child = 2131755259;
    public static int fa_chrome = 2131755260;
    public static int fa_circle = 2131755261;
    public static int fa_circle_o = 2131755262;
    public static int fa_circle_o_notch = 2131755263;
    public static int fa_circle_thin = 2131755264;
    public static int fa_clipboard = 2131755265;
    public static int fa_clock_o = 2131755266;
    public static int fa_clone = 2131755267;
    public static int fa_close = 2131755268;
    public static int fa_cloud = 2131755269;
    public static int fa_cloud_download = 2131755270;
    public static int fa_cloud_upload = 2131755271;
    public static int fa_cny = 2131755272;
    public static int fa_code = 2131755273;
    public static int fa_code_fork = 2131755274;
    public static int fa_codepen = 2131755275;
    public static int fa_codiepie = 2131755276;
    public static int fa_coffee = 2131755277;
    /**
     * fa_cog (2131755278) and fa_gear (2131755409) are far apart in value. Code that groups ids
     * must list both by name, because no range of numbers covers them together.
     */
    public static int fa_cog = 2131755278;
    public static int fa_cogs = 2131755279;
    public static int fa_columns = 2131755280;
    public static int fa_comment = 2131755281;
    public static int fa_comment_o = 2131755282;
    public static int fa_commenting = 2131755283;
    public static int fa_commenting_o = 2131755284;
    public static int fa_comments = 2131755285;
    public static int fa_comments_o = 2131755286;
    public static int fa_compass = 2131755287;
    public static int fa_compress = 2131755288;
    public static int fa_connectdevelop = 2131755289;
    public static int fa_contao = 2131755290;
    public static int fa_copy = 2131755291;
    public static int fa_copyright = 2131755292;
    public static int fa_creative_commons = 2131755293;
    public static int fa_credit_card = 2131755294;
    public static int fa_credit_card_alt = 2131755295;
    public static int fa_crop = 2131755296;
    public static int fa_crosshairs = 2131755297;
    public static int fa_css3 = 2131755298;
    public static int fa_cube = 2131755299;
    public static int fa_cubes = 2131755300;
    public static int fa_cut = 2131755301;
    public static int fa_cutlery = 2131755302;
    public static int fa_dashboard = 2131755303;
    public static int fa_dashcube = 2131755304;
    public static int fa_database = 2131755305;
    public static int fa_deaf = 2131755306;
    public static int fa_deafness = 2131755307;
    public static int fa_dedent = 2131755308;
    public static int fa_delicious = 2131755309;
    public static int fa_desktop = 2131755310;
    public static int fa_deviantart = 2131755311;
    public static int fa_diamond = 2131755312;
    public static int fa_digg = 2131755313;
    public static int fa_dollar = 2131755314;
    public static int fa_dot_circle_o = 2131755315;
    public static int fa_download = 2131755316;
    public static int fa_dribbble = 2131755317;
    public static int fa_drivers_license = 2131755318;
    public static int fa_drivers_license_o = 2131755319;
    public static int fa_dropbox = 2131755320;
    public static int fa_drupal = 2131755321;
    public static int fa_edge = 2131755322;
    public static int fa_edit = 2131755323;
    public static int fa_eercast = 2131755324;
    public static int fa_eject = 2131755325;
    public static int fa_ellipsis_h = 2131755326;
    public static int fa_ellipsis_v = 2131755327;
    public static int fa_empire = 2131755328;
    public static int fa_envelope = 2131755329;
    public static int fa_envelope_o = 2131755330;
    public static int fa_envelope_open = 2131755331;
    public static int fa_envelope_open_o = 2131755332;
    public static int fa_envelope_square = 2131755333;
    public static int fa_envira = 2131755334;
    public static int fa_eraser = 2131755335;
    public static int fa_etsy = 2131755336;
    /**
     * fa_eur and fa_euro are consecutive (2131755337 and 2131755338), but they are still two
     * distinct ids. A lookup keyed by one of them does not find an entry stored under the other.
     */
    public static int fa_eur = 2131755337;
    public static int fa_euro = 2131755338;
    public static int fa_exchange = 2131755339;
    public static int fa_exclamation = 2131755340;
    public static int fa_exclamation_circle = 2131755341;
    public static int fa_exclamation_triangle = 2131755342;
    public static int fa_expand = 2131755343;
    public static int fa_expeditedssl = 2131755344;
    public static int fa_external_link = 2131755345;
    public static int fa_external_link_square = 2131755346;
    public static int fa_eye = 2131755347;
    public static int fa_eye_slash = 2131755348;
    public static int fa_eyedropper = 2131755349;
    public static int fa_facebook = 2131755350;
    public static int fa_facebook_f = 2131755351;
    public static int fa_facebook_official = 2131755352;
    public static int fa_facebook_square = 2131755353;
    public static int fa_fast_backward = 2131755354;
    public static int fa_fast_forward = 2131755355;
    public static int fa_fax = 2131755356;
    public static int fa_feed = 2131755357;
    public static int fa_female = 2131755358;
    public static int fa_fighter_jet = 2131755359;
    /**
     * The 19 names from fa_file (2131755360) to fa_files_o (2131755378) share a prefix, yet they
     * are ordered by full name. So fa_file_o, at 2131755367, lands between fa_file_movie_o and
     * fa_file_pdf_o. fa_file_zip_o comes before fa_files_o because '_' sorts before 's'.
     */
    public static int fa_file = 2131755360;
    public static int fa_file_archive_o = 2131755361;
    public static int fa_file_audio_o = 2131755362;
    public static int fa_file_code_o = 2131755363;
    public static int fa_file_excel_o = 2131755364;
    public static int fa_file_image_o = 2131755365;
    public static int fa_file_movie_o = 2131755366;
    public static int fa_file_o = 2131755367;
    public static int fa_file_pdf_o = 2131755368;
    public static int fa_file_photo_o = 2131755369;
    public static int fa_file_picture_o = 2131755370;
    public static int fa_file_powerpoint_o = 2131755371;
    public static int fa_file_sound_o = 2131755372;
    public static int fa_file_text = 2131755373;
    public static int fa_file_text_o = 2131755374;
    public static int fa_file_video_o = 2131755375;
    public static int fa_file_word_o = 2131755376;
    public static int fa_file_zip_o = 2131755377;
    public static int fa_files_o = 2131755378;
    public static int fa_film = 2131755379;
    public static int fa_filter = 2131755380;
    public static int fa_fire = 2131755381;
    public static int fa_fire_extinguisher = 2131755382;
    public static int fa_firefox = 2131755383;
    public static int fa_first_order = 2131755384;
    public static int fa_flag = 2131755385;
    public static int fa_flag_checkered = 2131755386;
    public static int fa_flag_o = 2131755387;
    public static int fa_flash = 2131755388;
    public static int fa_flask = 2131755389;
    public static int fa_flickr = 2131755390;
    public static int fa_floppy_o = 2131755391;
    public static int fa_folder = 2131755392;
    public static int fa_folder_o = 2131755393;
    public static int fa_folder_open = 2131755394;
    public static int fa_folder_open_o = 2131755395;
    public static int fa_font = 2131755396;
    public static int fa_fonticons = 2131755397;
    public static int fa_fort_awesome = 2131755398;
    public static int fa_forumbee = 2131755399;
    public static int fa_forward = 2131755400;
    public static int fa_foursquare = 2131755401;
    public static int fa_free_code_camp = 2131755402;
    public static int fa_frown_o = 2131755403;
    public static int fa_futbol_o = 2131755404;
    public static int fa_gamepad = 2131755405;
    public static int fa_gavel = 2131755406;
    public static int fa_gbp = 2131755407;
    public static int fa_ge = 2131755408;
    public static int fa_gear = 2131755409;
    public static int fa_gears = 2131755410;
    public static int fa_genderless = 2131755411;
    public static int fa_get_pocket = 2131755412;
    public static int fa_gg = 2131755413;
    public static int fa_gg_circle = 2131755414;
    public static int fa_gift = 2131755415;
    public static int fa_git = 2131755416;
    public static int fa_git_square = 2131755417;
    public static int fa_github = 2131755418;
    public static int fa_github_alt = 2131755419;
    public static int fa_github_square = 2131755420;
    public static int fa_gitlab = 2131755421;
    public static int fa_gittip = 2131755422;
    public static int fa_glass = 2131755423;
    public static int fa_glide = 2131755424;
    public static int fa_glide_g = 2131755425;
    public static int fa_globe = 2131755426;
    public static int fa_google = 2131755427;
    public static int fa_google_plus = 2131755428;
    public static int fa_google_plus_square = 2131755429;
    public static int fa_google_wallet = 2131755430;
    public static int fa_graduation_cap = 2131755431;
    public static int fa_gratipay = 2131755432;
    public static int fa_grav = 2131755433;
    public static int fa_group = 2131755434;
    public static int fa_h_square = 2131755435;
    public static int fa_hacker_news = 2131755436;
    public static int fa_hand_grab_o = 2131755437;
    public static int fa_hand_lizard_o = 2131755438;
    public static int fa_hand_o_down = 2131755439;
    public static int fa_hand_o_left = 2131755440;
    public static int fa_hand_o_right = 2131755441;
    public static int fa_hand_o_up = 2131755442;
    public static int fa_hand_paper_o = 2131755443;
    public static int fa_hand_peace_o = 2131755444;
    public static int fa_hand_pointer_o = 2131755445;
    public static int fa_hand_rock_o = 2131755446;
    public static int fa_hand_scissors_o = 2131755447;
    public static int fa_hand_spock_o = 2131755448;
    public static int fa_hand_stop_o = 2131755449;
    public static int fa_handshake_o = 2131755450;
    public static int fa_hard_of_hearing = 2131755451;
    public static int fa_hashtag = 2131755452;
    public static int fa_hdd_o = 2131755453;
    public static int fa_header = 2131755454;
    public static int fa_headphones = 2131755455;
    public static int fa_heart = 2131755456;
    public static int fa_heart_o = 2131755457;
    public static int fa_heartbeat = 2131755458;
    public static int fa_history = 2131755459;
    public static int fa_home = 2131755460;
    public static int fa_hospital_o = 2131755461;
    public static int fa_hotel = 2131755462;
    public static int fa_hourglass = 2131755463;
    /**
     * fa_hourglass_1 to fa_hourglass_3 are 2131755464 to 2131755466. fa_hourglass_end follows at
     * 2131755467 only by sort order. Adding 1 to fa_hourglass_3 therefore gives fa_hourglass_end,
     * not a fourth numbered entry.
     */
    public static int fa_hourglass_1 = 2131755464;
    public static int fa_hourglass_2 = 2131755465;
    public static int fa_hourglass_3 = 2131755466;
    public static int fa_hourglass_end = 2131755467;
    public static int fa_hourglass_half = 2131755468;
    public static int fa_hourglass_o = 2131755469;
    public static int fa_hourglass_start = 2131755470;
    public static int fa_houzz = 2131755471;
    public static int fa_html5 = 2131755472;
    public static int fa_i_cursor = 2131755473;
    public static int fa_id_badge = 2131755474;
    public static int fa_id_card = 2131755475;
    public static int fa_id_card_o = 2131755476;
    public static int fa_ils = 2131755477;
    public static int fa_image = 2131755478;
    public static int fa_imdb = 2131755479;
    public static int fa_inbox = 2131755480;
    public static int fa_indent = 2131755481;
    public static int fa_industry = 2131755482;
    public static int fa_info = 2131755483;
    public static int fa_info_circle = 2131755484;
    public static int fa_inr = 2131755485;
    public static int fa_instagram = 2131755486;
    public static int fa_institution = 2131755487;
    public static int fa_internet_explorer = 2131755488;
    public static int fa_intersex = 2131755489;
    public static int fa_ioxhost = 2131755490;
    public static int fa_italic = 2131755491;
    public static int fa_joomla = 2131755492;
    public static int fa_jpy = 2131755493;
    public static int fa_jsfiddle = 2131755494;
    public static int fa_key = 2131755495;
    public static int fa_keyboard_o = 2131755496;
    public static int fa_krw = 2131755497;
    public static int fa_language = 2131755498;
    public static int fa_laptop = 2131755499;
    public static int fa_lastfm = 2131755500;
    public static int fa_lastfm_square = 2131755501;
    public static int fa_leaf = 2131755502;
    public static int fa_leanpub = 2131755503;
    public static int fa_legal = 2131755504;
    public static int fa_lemon_o = 2131755505;
    public static int fa_level_down = 2131755506;
    public static int fa_level_up = 2131755507;
    /**
     * Four neighbouring names, fa_life_bouy through fa_life_saver, take four distinct values from
     * 2131755508 to 2131755511. Nothing here marks any of them as equal to another.
     */
    public static int fa_life_bouy = 2131755508;
    public static int fa_life_buoy = 2131755509;
    public static int fa_life_ring = 2131755510;
    public static int fa_life_saver = 2131755511;
    public static int fa_lightbulb_o = 2131755512;
    public static int fa_line_chart = 2131755513;
    public static int fa_link = 2131755514;
    public static int fa_linkedin = 2131755515;
    public static int fa_linkedin_square = 2131755516;
    public static int fa_linode = 2131755517;
    public static int fa_linux = 2131755518;
    public static int fa_list = 2131755519;
    public static int fa_list_alt = 2131755520;
    public static int fa_list_ol = 2131755521;
    public static int fa_list_ul = 2131755522;
    public static int fa_location_arrow = 2131755523;
    public static int fa_lock = 2131755524;
    public static int fa_long_arrow_down = 2131755525;
    public static int fa_long_arrow_left = 2131755526;
    public static int fa_long_arrow_right = 2131755527;
    public static int fa_long_arrow_up = 2131755528;
    public static int fa_low_vision = 2131755529;
    public static int fa_magic = 2131755530;
    public static int fa_magnet = 2131755531;
    public static int fa_mail_forward = 2131755532;
    public static int fa_mail_reply = 2131755533;
    public static int fa_mail_reply_all = 2131755534;
    public static int fa_male = 2131755535;
    public static int fa_map = 2131755536;
    public static int fa_map_marker = 2131755537;
    public static int fa_map_o = 2131755538;
    public static int fa_map_pin = 2131755539;
    public static int fa_map_signs = 2131755540;
    public static int fa_mars = 2131755541;
    public static int fa_mars_double = 2131755542;
    public static int fa_mars_stroke = 2131755543;
    public static int fa_mars_stroke_h = 2131755544;
    public static int fa_mars_stroke_v = 2131755545;
    public static int fa_maxcdn = 2131755546;
    public static int fa_meanpath = 2131755547;
    public static int fa_medium = 2131755548;
    public static int fa_medkit = 2131755549;
    public static int fa_meetup = 2131755550;
    public static int fa_meh_o = 2131755551;
    public static int fa_mercury = 2131755552;
    public static int fa_microchip = 2131755553;
    public static int fa_microphone = 2131755554;
    public static int fa_microphone_slash = 2131755555;
    public static int fa_minus = 2131755556;
    public static int fa_minus_circle = 2131755557;
    public static int fa_minus_square = 2131755558;
    public static int fa_minus_square_o = 2131755559;
    public static int fa_mixcloud = 2131755560;
    public static int fa_mobile = 2131755561;
    public static int fa_mobile_phone = 2131755562;
    public static int fa_modx = 2131755563;
    public static int fa_money = 2131755564;
    public static int fa_moon_o = 2131755565;
    public static int fa_mortar_board = 2131755566;
    public static int fa_motorcycle = 2131755567;
    public static int fa_mouse_pointer = 2131755568;
    public static int fa_music = 2131755569;
    public static int fa_navicon = 2131755570;
    public static int fa_neuter = 2131755571;
    public static int fa_newspaper_o = 2131755572;
    public static int fa_object_group = 2131755573;
    public static int fa_object_ungroup = 2131755574;
    public static int fa_odnoklassniki = 2131755575;
    public static int fa_odnoklassniki_square = 2131755576;
    public static int fa_opencart = 2131755577;
    public static int fa_openid = 2131755578;
    public static int fa_opera = 2131755579;
    public static int fa_optin_monster = 2131755580;
    public static int fa_outdent = 2131755581;
    public static int fa_pagelines = 2131755582;
    public static int fa_paint_brush = 2131755583;
    public static int fa_paper_plane = 2131755584;
    public static int fa_paper_plane_o = 2131755585;
    public static int fa_paperclip = 2131755586;
    public static int fa_paragraph = 2131755587;
    public static int fa_paste = 2131755588;
    public static int fa_pause = 2131755589;
    public static int fa_pause_circle = 2131755590;
    public static int fa_pause_circle_o = 2131755591;
    public static int fa_paw = 2131755592;
    public static int fa_paypal = 2131755593;
    public static int fa_pencil = 2131755594;
    public static int fa_pencil_square = 2131755595;
    public static int fa_pencil_square_o = 2131755596;
    public static int fa_percent = 2131755597;
    public static int fa_phone = 2131755598;
    public static int fa_phone_square = 2131755599;
    public static int fa_photo = 2131755600;
    public static int fa_picture_o = 2131755601;
    public static int fa_pie_chart = 2131755602;
    public static int fa_pied_piper = 2131755603;
    public static int fa_pied_piper_alt = 2131755604;
    public static int fa_pied_piper_pp = 2131755605;
    public static int fa_pinterest = 2131755606;
    public static int fa_pinterest_p = 2131755607;
    public static int fa_pinterest_square = 2131755608;
    public static int fa_plane = 2131755609;
    public static int fa_play = 2131755610;
    public static int fa_play_circle = 2131755611;
    public static int fa_play_circle_o = 2131755612;
    public static int fa_plug = 2131755613;
    public static int fa_plus = 2131755614;
    public static int fa_plus_circle = 2131755615;
    public static int fa_plus_square = 2131755616;
    public static int fa_plus_square_o = 2131755617;
    public static int fa_podcast = 2131755618;
    public static int fa_power_off = 2131755619;
    public static int fa_print = 2131755620;
    public static int fa_product_hunt = 2131755621;
    public static int fa_puzzle_piece = 2131755622;
    public static int fa_qq = 2131755623;
    public static int fa_qrcode = 2131755624;
    public static int fa_question = 2131755625;
    public static int fa_question_circle = 2131755626;
    public static int fa_question_circle_o = 2131755627;
    public static int fa_quora = 2131755628;
    public static int fa_quote_left = 2131755629;
    public static int fa_quote_right = 2131755630;
    public static int fa_ra = 2131755631;
    public static int fa_random = 2131755632;
    public static int fa_ravelry = 2131755633;
    public static int fa_rebel = 2131755634;
    public static int fa_recycle = 2131755635;
    public static int fa_reddit = 2131755636;
    public static int fa_reddit_alien = 2131755637;
    public static int fa_reddit_square = 2131755638;
    public static int fa_refresh = 2131755639;
    public static int fa_registered = 2131755640;
    public static int fa_remove = 2131755641;
    public static int fa_renren = 2131755642;
    public static int fa_reorder = 2131755643;
    public static int fa_repeat = 2131755644;
    public static int fa_reply = 2131755645;
    public static int fa_reply_all = 2131755646;
    public static int fa_resistance = 2131755647;
    public static int fa_retweet = 2131755648;
    public static int fa_rmb = 2131755649;
    public static int fa_road = 2131755650;
    public static int fa_rocket = 2131755651;
    public static int fa_rotate_left = 2131755652;
    public static int fa_rotate_right = 2131755653;
    public static int fa_rouble = 2131755654;
    public static int fa_rss = 2131755655;
    public static int fa_rss_square = 2131755656;
    public static int fa_rub = 2131755657;
    public static int fa_ruble = 2131755658;
    public static int fa_rupee = 2131755659;
    /**
     * The name keeps a digit inside it, and it sorts before fa_safari because '1' comes before
     * 'a'. That places its value, 2131755660, one below fa_safari's.
     */
    public static int fa_s15 = 2131755660;
    public static int fa_safari = 2131755661;
    public static int fa_save = 2131755662;
    public static int fa_scissors = 2131755663;
    public static int fa_scribd = 2131755664;
    public static int fa_search = 2131755665;
    public static int fa_search_minus = 2131755666;
    public static int fa_search_plus = 2131755667;
    public static int fa_sellsy = 2131755668;
    public static int fa_send = 2131755669;
    public static int fa_send_o = 2131755670;
    public static int fa_server = 2131755671;
    public static int fa_share = 2131755672;
    public static int fa_share_alt = 2131755673;
    public static int fa_share_alt_square = 2131755674;
    public static int fa_share_square = 2131755675;
    public static int fa_share_square_o = 2131755676;
    public static int fa_shekel = 2131755677;
    public static int fa_sheqel = 2131755678;
    public static int fa_shield = 2131755679;
    public static int fa_ship = 2131755680;
    public static int fa_shirtsinbulk = 2131755681;
    public static int fa_shopping_bag = 2131755682;
    public static int fa_shopping_basket = 2131755683;
    public static int fa_shopping_cart = 2131755684;
    public static int fa_shower = 2131755685;
    public static int fa_sign_in = 2131755686;
    public static int fa_sign_language = 2131755687;
    public static int fa_sign_out = 2131755688;
    public static int fa_signal = 2131755689;
    public static int fa_signing = 2131755690;
    public static int fa_simplybuilt = 2131755691;
    public static int fa_sitemap = 2131755692;
    public static int fa_skyatlas = 2131755693;
    public static int fa_skype = 2131755694;
    public static int fa_slack = 2131755695;
    public static int fa_sliders = 2131755696;
    public static int fa_slideshare = 2131755697;
    public static int fa_smile_o = 2131755698;
    public static int fa_snapchat = 2131755699;
    public static int fa_snapchat_ghost = 2131755700;
    public static int fa_snapchat_square = 2131755701;
    public static int fa_snowflake_o = 2131755702;
    public static int fa_soccer_ball_o = 2131755703;
    public static int fa_sort = 2131755704;
    public static int fa_sort_alpha_asc = 2131755705;
    public static int fa_sort_alpha_desc = 2131755706;
    public static int fa_sort_amount_asc = 2131755707;
    public static int fa_sort_amount_desc = 2131755708;
    public static int fa_sort_asc = 2131755709;
    public static int fa_sort_desc = 2131755710;
    public static int fa_sort_down = 2131755711;
    public static int fa_sort_numeric_asc = 2131755712;
    public static int fa_sort_numeric_desc = 2131755713;
    public static int fa_sort_up = 2131755714;
    public static int fa_soundcloud = 2131755715;
    public static int fa_space_shuttle = 2131755716;
    public static int fa_spinner = 2131755717;
    public static int fa_spoon = 2131755718;
    public static int fa_spotify = 2131755719;
    public static int fa_square = 2131755720;
    public static int fa_square_o = 2131755721;
    public static int fa_stack_exchange = 2131755722;
    public static int fa_stack_overflow = 2131755723;
    public static int fa_star = 2131755724;
    public static int fa_star_half = 2131755725;
    public static int fa_star_half_empty = 2131755726;
    public static int fa_star_half_full = 2131755727;
    public static int fa_star_half_o = 2131755728;
    public static int fa_star_o = 2131755729;
    public static int fa_steam = 2131755730;
    public static int fa_steam_square = 2131755731;
    public static int fa_step_backward = 2131755732;
    public static int fa_step_forward = 2131755733;
    public static int fa_stethoscope = 2131755734;
    public static int fa_sticky_note = 2131755735;
    public static int fa_sticky_note_o = 2131755736;
    public static int fa_stop = 2131755737;
    public static int fa_stop_circle = 2131755738;
    public static int fa_stop_circle_o = 2131755739;
    public static int fa_street_view = 2131755740;
    public static int fa_strikethrough = 2131755741;
    public static int fa_stumbleupon = 2131755742;
    public static int fa_stumbleupon_circle = 2131755743;
    public static int fa_subscript = 2131755744;
    public static int fa_subway = 2131755745;
    public static int fa_suitcase = 2131755746;
    public static int fa_sun_o = 2131755747;
    public static int fa_superpowers = 2131755748;
    public static int fa_superscript = 2131755749;
    public static int fa_support = 2131755750;
    public static int fa_table = 2131755751;
    public static int fa_tablet = 2131755752;
    public static int fa_tachometer = 2131755753;
    public static int fa_tag = 2131755754;
    public static int fa_tags = 2131755755;
    public static int fa_tasks = 2131755756;
    public static int fa_taxi = 2131755757;
    public static int fa_telegram = 2131755758;
    public static int fa_television = 2131755759;
    public static int fa_tencent_weibo = 2131755760;
    public static int fa_terminal = 2131755761;
    public static int fa_text_height = 2131755762;
    public static int fa_text_width = 2131755763;
    /**
     * fa_th (2131755764) comes before fa_th_large and fa_th_list, which come before fa_themeisle
     * (2131755767). A shorter name always sorts ahead of any longer name that starts with it, and
     * '_' sorts ahead of 'e'.
     */
    public static int fa_th = 2131755764;
    public static int fa_th_large = 2131755765;
    public static int fa_th_list = 2131755766;
    public static int fa_themeisle = 2131755767;
    /**
     * fa_thermometer is 2131755768, and the numbered forms _0 to _4 follow from 2131755769 to
     * 2131755773. So fa_thermometer_0 minus fa_thermometer is 1, not 0. The suffix digit is not
     * the offset from the base name.
     */
    public static int fa_thermometer = 2131755768;
    public static int fa_thermometer_0 = 2131755769;
    public static int fa_thermometer_1 = 2131755770;
    public static int fa_thermometer_2 = 2131755771;
    public static int fa_thermometer_3 = 2131755772;
    public static int fa_thermometer_4 = 2131755773;
    public static int fa_thermometer_empty = 2131755774;
    public static int fa_thermometer_full = 2131755775;
    public static int fa_thermometer_half = 2131755776;
    public static int fa_thermometer_quarter = 2131755777;
    public static int fa_thermometer_three_quarters = 2131755778;
    public static int fa_thumb_tack = 2131755779;
    public static int fa_thumbs_down = 2131755780;
    public static int fa_thumbs_o_down = 2131755781;
    public static int fa_thumbs_o_up = 2131755782;
    public static int fa_thumbs_up = 2131755783;
    public static int fa_ticket = 2131755784;
    public static int fa_times = 2131755785;
    public static int fa_times_circle = 2131755786;
    public static int fa_times_circle_o = 2131755787;
    public static int fa_times_rectangle = 2131755788;
    public static int fa_times_rectangle_o = 2131755789;
    public static int fa_tint = 2131755790;
    public static int fa_toggle_down = 2131755791;
    public static int fa_toggle_left = 2131755792;
    public static int fa_toggle_off = 2131755793;
    public static int fa_toggle_on = 2131755794;
    public static int fa_toggle_right = 2131755795;
    public static int fa_toggle_up = 2131755796;
    public static int fa_trademark = 2131755797;
    public static int fa_train = 2131755798;
    public static int fa_transgender = 2131755799;
    public static int fa_transgender_alt = 2131755800;
    public static int fa_trash = 2131755801;
    public static int fa_trash_o = 2131755802;
    public static int fa_tree = 2131755803;
    public static int fa_trello = 2131755804;
    public static int fa_tripadvisor = 2131755805;
    public static int fa_trophy = 2131755806;
    public static int fa_truck = 2131755807;
    public static int fa_try = 2131755808;
    public static int fa_tty = 2131755809;
    public static int fa_tumblr = 2131755810;
    public static int fa_tumblr_square = 2131755811;
    public static int fa_turkish_lira = 2131755812;
    public static int fa_tv = 2131755813;
    public static int fa_twitch = 2131755814;
    public static int fa_twitter = 2131755815;
    public static int fa_twitter_square = 2131755816;
    public static int fa_umbrella = 2131755817;
    public static int fa_underline = 2131755818;
    public static int fa_undo = 2131755819;
    public static int fa_universal_access = 2131755820;
    public static int fa_university = 2131755821;
    public static int fa_unlink = 2131755822;
    public static int fa_unlock = 2131755823;
    public static int fa_unlock_alt = 2131755824;
    public static int fa_unsorted = 2131755825;
    public static int fa_upload = 2131755826;
    public static int fa_usb = 2131755827;
    public static int fa_usd = 2131755828;
    public static int fa_user = 2131755829;
    public static int fa_user_circle = 2131755830;
    public static int fa_user_circle_o = 2131755831;
    public static int fa_user_md = 2131755832;
    public static int fa_user_o = 2131755833;
    public static int fa_user_plus = 2131755834;
    public static int fa_user_secret = 2131755835;
    public static int fa_user_times = 2131755836;
    public static int fa_users = 2131755837;
    public static int fa_vcard = 2131755838;
    public static int fa_vcard_o = 2131755839;
    public static int fa_venus = 2131755840;
    public static int fa_venus_double = 2131755841;
    public static int fa_venus_mars = 2131755842;
    public static int fa_viacoin = 2131755843;
    public static int fa_viadeo = 2131755844;
    public static int fa_viadeo_square = 2131755845;
    public static int fa_video_camera = 2131755846;
    public static int fa_vimeo = 2131755847;
    public static int fa_vimeo_square = 2131755848;
    public static int fa_vine = 2131755849;
    public static int fa_vk = 2131755850;
    public static int fa_volume_control_phone = 2131755851;
    public static int fa_volume_down = 2131755852;
    public static int fa_volume_off = 2131755853;
    public static int fa_volume_up = 2131755854;
    public static int fa_warning = 2131755855;
    public static int fa_wechat = 2131755856;
    public static int fa_weibo = 2131755857;
    public static int fa_weixin = 2131755858;
    public static int fa_whatsapp = 2131755859;
    public static int fa_wheelchair = 2131755860;
    public static int fa_wheelchair_alt = 2131755861;
    public static int fa_wifi = 2131755862;
    public static int fa_wikipedia_w = 2131755863;
    public static int fa_window_close = 2131755864;
    public static int fa_window_close_o = 2131755865;
    public static int fa_window_maximize = 2131755866;
    public static int fa_window_minimize = 2131755867;
    public static int fa_window_restore = 2131755868;
    public static int fa_windows = 2131755869;
    public static int fa_won = 2131755870;
    public static int fa_wordpress = 2131755871;
    public static int fa_wpbeginner = 2131755872;
    public static int fa_wpexplorer = 2131755873;
    public static int fa_wpforms = 2131755874;
    public static int fa_wrench = 2131755875;
    public static int fa_xing = 2131755876;
    public static int fa_xing_square = 2131755877;
    /**
     * fa_y_combinator (2131755878) sorts before fa_yahoo because '_' comes before 'a'. fa_yc and
     * fa_yc_square then follow fa_yahoo at 2131755881 and 2131755882.
     */
    public static int fa_y_combinator = 2131755878;
    public static int fa_y_combinator_square = 2131755879;
    public static int fa_yahoo = 2131755880;
    public static int fa_yc = 2131755881;
    public static int fa_yc_square = 2131755882;
    public static int fa_yelp = 2131755883;
    public static int fa_yen = 2131755884;
    public static int fa_yoast = 2131755885;
    public static int fa_youtube = 2131755886;
    public static int fa_youtube_play = 2131755887;
    /**
     * This is the last field of the contiguous run. 2131755888 - 2131755108 = 780, which matches
     * the 781 fields from fa_500px to here counted inclusively.
     */
    public static int fa_youtube_square = 2131755888;
    /**
     * The run ends here: intro is 2131755893, 5 above fa_youtube_square. The rule of adding one
     * from fa_500px does not reach any field from here on.
     */
    public static int intro = 2131755893;
    /**
     * This is the largest jump in the table: none_found at 2131756001 is 108 above intro. All
     * values still fit in an int. The biggest, 2131756084, is 15727563 below Integer.MAX_VALUE
     * (2147483647). Adding two ids together overflows, though. For example, 2131755036 +
     * 2131755044 wraps to -31457216. Subtracting any two ids is safe, because the widest gap in
     * the whole table is 2131756084 - 2131755036 = 1048.
     */
    public static int none_found = 2131756001;
    public static int none_paired = 2131756002;
    /**
     * preference_activity_title is 2131756008, 6 above none_paired (2131756002). This is another
     * break before the next consecutive group.
     */
    public static int preference_activity_title = 2131756008;
    /**
     * The three read_me fields are consecutive, 2131756009 to 2131756011. The key field and the
     * two option fields are separate ids, and the _txt variant is one above
     * preference_option_read_me only because it sorts right after it.
     */
    public static int preference_key_read_me = 2131756009;
    public static int preference_option_read_me = 2131756010;
    public static int preference_option_read_me_txt = 2131756011;
    /**
     * quit_button (2131756012), sample_control_headset_pro_text (2131756013) and scanning
     * (2131756014) continue the numbering by one step each.
     */
    public static int quit_button = 2131756012;
    public static int sample_control_headset_pro_text = 2131756013;
    public static int scanning = 2131756014;
    /**
     * select_device is 2131756019, 5 above scanning. It sorts before every settings_ name because
     * 'l' comes before 't'.
     */
    public static int select_device = 2131756019;
    /**
     * The 58 settings_ fields run without a gap from 2131756020 to 2131756077. Because they are
     * ordered by full name, each key sits apart from its related values. settings_key_chirality,
     * at 2131756042, is 22 above settings_chirality_default. The two are linked only by name,
     * never by a fixed offset.
     */
    public static int settings_chirality_default = 2131756020;
    public static int settings_chirality_left = 2131756021;
    public static int settings_chirality_right = 2131756022;
    /**
     * The color scheme names take 2131756023 to 2131756028. settings_color_scheme_default sits
     * between _dark and _light because it sorts that way, not because it comes first.
     */
    public static int settings_color_scheme_dark = 2131756023;
    public static int settings_color_scheme_default = 2131756024;
    public static int settings_color_scheme_light = 2131756025;
    public static int settings_color_scheme_obsidian = 2131756026;
    public static int settings_color_scheme_solarized_dark = 2131756027;
    public static int settings_color_scheme_solarized_light = 2131756028;
    public static int settings_file_input_format_default = 2131756029;
    public static int settings_file_output_format_default = 2131756030;
    /**
     * settings_font_sans_serif (2131756035) comes before settings_font_serif (2131756036) because
     * "sa" sorts before "se".
     */
    public static int settings_font_bitstream_vera = 2131756031;
    public static int settings_font_default = 2131756032;
    public static int settings_font_monospace = 2131756033;
    public static int settings_font_proggy_clean = 2131756034;
    public static int settings_font_sans_serif = 2131756035;
    public static int settings_font_serif = 2131756036;
    /**
     * The 21 settings_key_ fields take 2131756037 to 2131756057 in a single block, between the
     * font names and settings_line_terminator_style_default. A range check from 2131756037 to
     * 2131756057 would cover exactly these fields of this class.
     */
    public static int settings_key_auto_backup = 2131756037;
    public static int settings_key_auto_close_clipboard = 2131756038;
    public static int settings_key_auto_display_keyboard = 2131756039;
    public static int settings_key_auto_indent = 2131756040;
    public static int settings_key_auto_open_clipboard = 2131756041;
    public static int settings_key_chirality = 2131756042;
    public static int settings_key_color_scheme = 2131756043;
    public static int settings_key_drag_select = 2131756044;
    public static int settings_key_file_input_format = 2131756045;
    public static int settings_key_file_output_format = 2131756046;
    public static int settings_key_font = 2131756047;
    public static int settings_key_highlight_current_row = 2131756048;
    public static int settings_key_line_terminator_style = 2131756049;
    public static int settings_key_long_press_capitalize = 2131756050;
    public static int settings_key_navigation_method = 2131756051;
    public static int settings_key_show_nonprinting = 2131756052;
    public static int settings_key_show_row_number = 2131756053;
    public static int settings_key_syntax_color = 2131756054;
    public static int settings_key_tab_spaces = 2131756055;
    public static int settings_key_word_wrap = 2131756056;
    public static int settings_key_zoom_size = 2131756057;
    /**
     * settings_line_terminator_style_default, at 2131756058, is 9 above its key,
     * settings_key_line_terminator_style (2131756049). The gap comes from the other keys that sort
     * between them, so it is not a rule to rely on.
     */
    public static int settings_line_terminator_style_default = 2131756058;
    /**
     * settings_navigation_method_default (2131756060) sits between _basic and _liquid. As with the
     * color schemes, the default entry is placed by sort order.
     */
    public static int settings_navigation_method_basic = 2131756059;
    public static int settings_navigation_method_default = 2131756060;
    public static int settings_navigation_method_liquid = 2131756061;
    public static int settings_navigation_method_trackpad = 2131756062;
    public static int settings_navigation_method_vol_keys = 2131756063;
    public static int settings_navigation_method_yoyo = 2131756064;
    /**
     * settings_syntax_c (2131756065) comes before settings_syntax_color_default, which comes
     * before settings_syntax_cpp (2131756067). So a default value lies inside the block of syntax
     * names rather than next to its key, settings_key_syntax_color (2131756054).
     */
    public static int settings_syntax_c = 2131756065;
    public static int settings_syntax_color_default = 2131756066;
    public static int settings_syntax_cpp = 2131756067;
    public static int settings_syntax_csharp = 2131756068;
    public static int settings_syntax_java = 2131756069;
    public static int settings_syntax_javascript = 2131756070;
    public static int settings_syntax_none = 2131756071;
    public static int settings_syntax_objc = 2131756072;
    public static int settings_syntax_php = 2131756073;
    public static int settings_syntax_python = 2131756074;
    public static int settings_syntax_ruby = 2131756075;
    public static int settings_tab_spaces_default = 2131756076;
    public static int settings_zoom_size_default = 2131756077;
    /**
     * The last settings field ends at 2131756077, and title_other_devices jumps 4 to 2131756081.
     * The final four fields then run consecutively.
     */
    public static int title_other_devices = 2131756081;
    public static int title_paired_devices = 2131756082;
    public static int unlicensed_dialog_body = 2131756083;
    /**
     * unlicensed_dialog_title, at 2131756084, holds the largest value in the class, one above
     * unlicensed_dialog_body.
     */
    public static int unlicensed_dialog_title = 2131756084;
}
