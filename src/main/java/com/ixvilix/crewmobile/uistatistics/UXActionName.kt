/*
 * Defines a fixed catalogue of user-interface and network events, each constant pairing a Kotlin
 * identifier with the string that stands for it. The upper block uses short abbreviated constants
 * whose strings spell out screen, element and action in PascalCase. From APP_LAUNCH on, constants
 * have long descriptive names and shorter lowercase strings joined by underscores. The enum holds
 * no mutable state: each string is fixed when its constant is built, and callers read it through
 * the actionName property or through getActionName(), which return the same value.
 */
package com.ixvilix.crewmobile.uistatistics

/**
 * The property getter is renamed on the JVM to actionNameValue because a plain property named
 * actionName compiles to getActionName(), which would clash with the explicit function of that
 * name at the bottom of the enum. Removing the annotation while keeping that function stops the
 * file compiling. Java callers therefore see both actionNameValue() and getActionName().
 */
enum class UXActionName (@get:JvmName("actionNameValue") val actionName: String) {
    //Login screen
    LSV("LoginScreenView"),
    /**
     * In this block each string is the full words behind its constant's initials. For example,
     * LSVAL reads as Login, Screen, View, Account, Locked, which is exactly the string
     * LoginScreenViewAccountLocked.
     */
    LSVAL("LoginScreenViewAccountLocked"),
    LSTEUN("LoginScreenTextEntryUserName"),
    LSTEP("LoginScreenTextEntryPassword"),
    LSBL("LoginScreenButtonLogin"),
    LSBCUN("LoginScreenButtonClearUserName"),
    LSBFP("LoginScreenButtonForgotPassword"),
    LSBFID("LoginScreenButtonFaceID"),
    LSBTID("LoginScreenButtonTouchID"),
    /**
     * Empty-field popups are split per field, so the username and the password each have their own
     * value rather than sharing one.
     */
    LSPOPUN("LoginScreenPopupUserNameEmpty"),
    LSPOPP("LoginScreenPopupPasswordEmpty"),
    /**
     * Login replies are split into four outcome values: invalid credentials, locked account,
     * success and a generic error.
     */
    LSRIC("LoginScreenResponseInvalidCredentials"),
    LSRAL("LoginScreenResponseAccountLocked"),
    LSRSCS("LoginScreenResponseSuccess"),
    LSRERR("LoginScreenResponseError"),
    LSNDS("LoginScreenNavigationDashboardScreen"),
    LSNNS("LoginScreenNavigationNotificationsScreen"),
    LSNSS("LoginScreenNavigationSettingsScreen"),
    /**
     * The biometrics prompt has three values: one for the popup itself and one for each of its
     * buttons. The button strings extend the popup string with YesButton or NoButton.
     */
    LSPOPEB("LoginScreenPopupEnableBiometrics"),
    LSPOPEBYB("LoginScreenPopupEnableBiometricsYesButton"),
    LSPOPEBNB("LoginScreenPopupEnableBiometricsNoButton"),

    //Dashboard screen
    DSV("DashboardScreenView"),
    /**
     * DSV entries with a suffix name single dashboard elements, such as flight, standby or
     * training cells. Plain DSV names the whole screen view.
     */
    DSVFC("DashboardScreenViewFlightCell"),
    DSVSTBC("DashboardScreenViewStandbyCell"),
    DSVGTC("DashboardScreenViewGroundTrainingCell"),
    DSVNA("DashboardScreenViewNoActivityCell"),
    DSVCHCKB("DashboardScreenViewCheckinButtonCell"),
    DSVCOFB("DashboardScreenViewCrewOnFlightButton"),
    DSVFS("DashboardScreenViewFlightStatus"),
    DSVS("DashboardScreenViewStatistics"),
    /**
     * Judging by their strings, B entries are button taps, R entries are checkin responses and N
     * entries are navigations. Checkin responses keep a plain error apart from an error with a
     * violation.
     */
    DSBCOF("DashboardScreenButtonCrewOnFlight"),
    DSBCHCK("DashboardScreenButtonCheckin"),
    DSRCHCKSCS("DashboardScreenResponseCheckinSuccess"),
    DSRCHCKERR("DashboardScreenResponseCheckinError"),
    DSRCHCKERRV("DashboardScreenResponseCheckinErrorViolation"),
    DSNCOF("DashboardScreenNavigationCrewOnFlight"),

    //Tab bar navigation
    TBNDS("TabBarNavigationDashboardScreen"),
    TBNSCHS("TabBarNavigationScheduleScreen"),
    TBNCS("TabBarNavigationChatScreen"),
    TBNNS("TabBarNavigationNotificationsScreen"),
    TBNSS("TabBarNavigationSettingsScreen"),

    //Schedule screen
    SCHSV("ScheduleScreenView"),
    SCHSBT("ScheduleScreenButtonToday"),
    SCHSBTG("ScheduleScreenButtonCalendarToggle"),
    /**
     * Month and week mode are separate view values rather than one value carrying a mode. SCHSBTG
     * above records the toggle tap itself.
     */
    SCHSVMM("ScheduleScreenViewMonthMode"),
    SCHSVWM("ScheduleScreenViewWeekMode"),
    SCHSDCS("ScheduleScreenDayCellSelected"),
    /**
     * Scroll direction is part of the value: the calendar and the table view each have an up entry
     * and a down entry.
     */
    SCHSSU("ScheduleScreenCalendarScrollUp"),
    SCHSSD("ScheduleScreenCalendarScrollDown"),
    SCHSTVSU("ScheduleScreenTableViewScrollUp"),
    SCHSTVSD("ScheduleScreenTableViewScrollDown"),
    SCHSTVACS("ScheduleScreenTableViewActivityCellSelected"),
    /**
     * Each of these values names one kind of activity row in the table view. SCHSTVACS above is
     * the separate value for a row being selected, and SCHSTVANEC covers the no-event row.
     */
    SCHSTVAFC("ScheduleScreenTableViewActivityFlightCell"),
    SCHSTVANTC("ScheduleScreenTableViewActivityNonopTrainingCell"),
    SCHSTVARC("ScheduleScreenTableViewActivityReserveCell"),
    SCHSTVADOC("ScheduleScreenTableViewActivityDayoffCell"),
    SCHSTVAGC("ScheduleScreenTableViewActivityGenericCell"),
    SCHSTVATC("ScheduleScreenTableViewActivityTransportCell"),
    SCHSTVAHC("ScheduleScreenTableViewActivityHotelCell"),
    SCHSTVANEC("ScheduleScreenTableViewNoEventCell"),
    SCHSNADS("ScheduleScreenNavigationActivityDetailScreen"),
    SCHSBE("ScheduleScreenButtonExport"),
    //Export Dialog
    SCHSEBC("ScheduleScreenExportButtonClose"),
    SCHSEBF("ScheduleScreenExportButtonFrom"),
    SCHSEBT("ScheduleScreenExportButtonTo"),
    /**
     * The From and To dates each have two values: a button value above and a changed value here.
     */
    SCHSEDFCH("ScheduleScreenExportDateFromChanged"),
    SCHSEDTCH("ScheduleScreenExportDateToChanged"),
    /**
     * Each of the four export toggles has its own value, rather than one value with a parameter.
     */
    SCHSETGLD("ScheduleScreenExportToggleDuties"),
    SCHSETGLP("ScheduleScreenExportTogglePairing"),
    SCHSETGLB("ScheduleScreenExportToggleBusy"),
    SCHSETGLF("ScheduleScreenExportToggleFree"),
    /**
     * The schedule details switch is recorded as two values, and the string ends in On or Off to
     * show which.
     */
    SCHSESWSDE("ScheduleScreenExportSwitchSceduleDetailsOn"),
    SCHSESWSDD("ScheduleScreenExportSwitchSceduleDetailsOff"),
    SCHSEBEML("ScheduleScreenExportButtonEmailSchedule"),

    //Activity detail screen
    ADSV("ActivityDetailScreenView"),
    /**
     * Activity detail entries mirror the schedule row kinds and add flight training and checkin
     * cells.
     */
    ADSVFS("ActivityDetailScreenViewFlightStatus"),
    ADSVAFC("ActivityDetailScreenViewActivityFlightCell"),
    ADSVAFTC("ActivityDetailScreenViewActivityFlightTrainingCell"),
    ADSVANTC("ActivityDetailScreenViewActivityNonopTrainingCell"),
    ADSVARC("ActivityDetailScreenViewActivityReserveCell"),
    ADSVATC("ActivityDetailScreenViewActivityTransportCell"),
    ADSVAHC("ActivityDetailScreenViewActivityHotelCell"),
    ADSVACHCKC("ActivityDetailScreenViewActivityCheckinCell"),
    ADSBCOF("ActivityDetailScreenButtonCrewOnFlight"),
    ADSBCHCK("ActivityDetailScreenButtonCheckin"),
    ADSRCHCKSCS("ActivityDetailScreenResponseCheckinSuccess"),
    ADSRCHCKERR("ActivityDetailScreenResponseCheckinError"),
    ADSRCHCKERRV("ActivityDetailScreenResponseCheckinErrorViolation"),
    ADSNCOF("ActivityDetailScreenNavigationCrewOnFlight"),
    ADSNTDS("ActivityDetailScreenNavigationTrainingDetailsScreen"),
    /**
     * Three ways of leaving the detail screen are kept apart: the back button, the close button
     * and an edge gesture.
     */
    ADSNBB("ActivityDetailScreenNavigationButtonBack"),
    ADSNBC("ActivityDetailScreenNavigationButtonClose"),
    ADSNEGR("ActivityDetailScreenNavigationEdgeGestureRecognizer"),

    //CrewOnFlight screen
    COFSV("CrewOnFlightScreenView"),

    /**
     * From here, constant names spell out screen and action. Strings are lowercase with
     * underscores and often shortened, for example dshbrd, schdl, sttngs, notif, tb, ds, lv and
     * rq.
     */
    APP_LAUNCH("app_launch"),

    //Login screen
    LOGIN_OPEN_SCREEN("login_open_screen"),
    LOGIN_USING_BIOMETRICS("login_using_biometrics"),
    LOGIN_USING_CREDS("login_using_creds"),
    /**
     * The constant name and its string differ here: the string is login_not_eligible. A search by
     * string for the word airline will not find this entry.
     */
    LOGIN_WITH_NOT_ELIGIBLE_AIRLINE("login_not_eligible"),
    LOGIN_RESPONSE_INVALID_CREDS("login_response_invalid_creds"),
    LOGIN_RESPONSE_ACCOUNT_LOCKED("login_response_account_locked"),
    /**
     * These login-level batch outcomes are distinct from the BATCH_REQUEST_ values further down,
     * which have their own strings.
     */
    LOGIN_BATCH_SUCCESS("login_batch_success"),
    LOGIN_BATCH_FAILURE("login_batch_failure"),
    LOGIN_NAVIGATE_TO_HOME_SCREEN("login_navigate_to_home"),
    LOGIN_USING_SESSION_COOKIE("login_using_session_cookie"),


    //Home screen
    HOME_NAVIGATE_TO_NOTIFICATIONS("home_navigate_to_notifications"),
    /**
     * Swipe values come as a pair, one for each direction between the calendar and the dashboard.
     */
    HOME_SWIPE_TO_CALENDAR("home_swipe_to_calendar"),
    HOME_SWIPE_TO_DASHBOARD("home_swipe_to_dashboard"),

    //Dashboard screen
    DASHBOARD_FLIGHT_EXTRACT_CLICK("dshbrd_flight_extract_click"),
    DASHBOARD_STANDBY_EXTRACT_CLICK("dshbrd_standby_extract_click"),
    DASHBOARD_TRAINING_EXTRACT_CLICK("dshbrd_training_extract_click"),
    DASHBOARD_GROUND_EXTRACT_CLICK("dshbrd_ground_extract_click"),
    DASHBOARD_TRAVEL_EXTRACT_CLICK("dshbrd_travel_extract_click"),
    DASHBOARD_OAT_EXTRACT_CLICK("dshbrd_oat_extract_click"),
    DASHBOARD_LEAVE_OFF_EXTRACT_CLICK("dshbrd_leave_off_extract_click"),
    DASHBOARD_CHECK_ACTIVITY_EXTRACT_CLICK("dshbrd_check_activity_extract_click"),
    DASHBOARD_HOTEL_EXTRACT_CLICK("dshbrd_hotel_extract_click"),
    DASHBOARD_TRANSPORT_EXTRACT_CLICK("dshbrd_transport_extract_click"),
    DASHBOARD_NO_ACTIVITY_EXTRACT_CLICK("dshbrd_no_actvt_extract_click"),//NO_activity
    /**
     * The entries from here to the end of the dashboard group spell dashboard in full. A prefix
     * filter on dshbrd_ therefore matches only the extract clicks above.
     */
    DASHBOARD_CHECKIN_CLICKED("dashboard_checkin_clicked"),
    DASHBOARD_PROFILE_CLICKED("dashboard_profile_clicked"),
    DASHBOARD_NOTIFICATIONS_CLICKED("dashboard_notifications_clicked"),
    DASHBOARD_SETTINGS_CLICKED("dashboard_settings_clicked"),
    DASHBOARD_DOCUMENTS_CELL("dashboard_docs_cell"),
    DASHBOARD_QUALIFICATIONS_CELL("dashboard_quals_cell"),
    DASHBOARD_STATISTICS_CELL_CLICK("dashboard_stat_cell_click"),
    /**
     * Expanding and collapsing the statistics cell are recorded separately from the plain click on
     * it.
     */
    DASHBOARD_STATISTICS_CELL_EXPAND("dashboard_stat_cell_expand"),
    DASHBOARD_STATISTICS_CELL_COLLAPSE("dashboard_stat_cell_collapse"),
    DASHBOARD_DUTY_SWAP_CELL("dashboard_ds_cell"),

    //Schedule screen
    SCHEDULE_TODAY_CLICKED("schdl_today_click"),
    SCHEDULE_EXPORT_CLICKED("schdl_export_click"),
    /**
     * A cell click and a long click on the same cell produce different values.
     */
    SCHEDULE_CELL_CLICK("schdl_cell_click"),
    SCHEDULE_CELL_LONG_CLICK("schdl_cell_long_click"),
    SCHEDULE_ACT_FOR_DAY_CLICK("schdl_act_for_day_click"),
    SCHEDULE_FAB_CLICK("schdl_fab_click"),
    /**
     * The direct swap and trade board paths each have an entry click and a confirm value.
     */
    SCHEDULE_DIRECT_SWAP_CLICK("schdl_direct_swap_click"),
    SCHEDULE_TRADE_BOARD_CLICK("schdl_trade_board_click"),
    SCHEDULE_DIRECT_SWAP_CONFIRM("schdl_direct_swap_confirm"),
    /**
     * The incorrect staff id value sits in the schedule group with an schdl_ string, not in the
     * duty swap confirmation group below.
     */
    SCHEDULE_DUTY_SWAP_INCORRECT_STAFF_ID("schdl_ds_incorrect_staff_id"),
    SCHEDULE_NAVIGATE_DS_CONFIRMATION_SCREEN("schdl_navigate_to_ds_confirm"),
    SCHEDULE_TRADE_BOARD_SHOW_DETAILS("schdl_trade_board_show_details"),
    SCHEDULE_TRADE_BOARD_CONFIRM("schdl_trade_board_confirm"),
    /**
     * The cancel swap dialog has one value for each of its two buttons.
     */
    SCHEDULE_CANCEL_SWAP_DIALOG_OK("schdl_cancel_swap_ok"),
    SCHEDULE_CANCEL_SWAP_DIALOG_CANCEL("schdl_cancel_swap_cancel"),
    SCHEDULE_EXPORT_COMPLETED("schdl_export_complited"),


    //Profile screen
    PROFILE_SCREEN_OPENED("profile_screen_opened"),
    PROFILE_SCREEN_SHOW_DETAILS("profile_show_details"),
    PROFILE_QUALIFICATIONS("profile_qualification"),
    PROFILE_DOCUMENTS("profile_document"),
    PROFILE_STATISTICS("profile_crew_statistics"),
    /**
     * Sign out is three values: the tap itself, plus one ok and one cancel value.
     */
    PROFILE_SIGN_OUT("profile_sign_out"),
    PROFILE_SIGN_OUT_OK("profile_sign_out_ok"),
    PROFILE_SIGN_OUT_CANCEL("profile_sign_out_cancel"),
    /**
     * Tapping the picture and actually setting it are separate values, so a tap that is abandoned
     * stays distinguishable from a completed change.
     */
    PROFILE_PICTURE_CLICKED("profile_picture_click"),
    PROFILE_PICTURE_SET("profile_picture_set"),

    //Profile sub-screens
    DOCUMENTS_SCREEN_OPENED("documents_screen_opened"),
    QUALIFICATIONS_SCREEN_OPENED("qualifications_screen_opened"),
    STATISTICS_SCREEN_OPENED("statistics_screen_opened"),

    //Feature Bar
    FEATURE_BAR_HOME("feature_bar_home"),
    FEATURE_BAR_SCHEDULE("feature_bar_schedule"),
    FEATURE_BAR_PROFILE("feature_bar_profile"),
    FEATURE_BAR_SETTINGS("feature_bar_settings"),
    FEATURE_BAR_NOTIFICATIONS("feature_bar_notifications"),
    FEATURE_BAR_DUTY_SWAPS("feature_bar_duty_swaps"),
    FEATURE_BAR_TRADE_BOARD("feature_bar_trade_board"),
    FEATURE_BAR_CHAT("feature_bar_chat"),
    FEATURE_BAR_DOCUMENTS("feature_bar_documents"),
    FEATURE_BAR_QUALIFICATIONS("feature_bar_qualifications"),
    FEATURE_BAR_STATISTICS("feature_bar_statistics"),
    FEATURE_BAR_LEAVES("feature_bar_leaves"),
    FEATURE_BAR_CWP("feature_bar_cwp"),
    FEATURE_BAR_LOCKED_FUNCTIONALITY("feature_bar_locked_func"),

    //Flight details screen
    FLIGHT_DETAILS_OPENED("flight_details_opened"),
    FLIGHT_DETAILS_CREW_LIST_CLICK("flight_details_crew_list_click"),
    FLIGHT_DETAILS_CHECKIN_CLICK("flight_details_checkin_click"),

    //Standby details screen
    STANDBY_DETAILS_OPENED("standby_details_opened"),
    STANDBY_DETAILS_CHECKIN_CLICK("standby_details_checkin_click"),

    //Training details screen
    TRAINING_DETAILS_OPENED("training_details_opened"),
    TRAINING_DETAILS_CHECKIN_CLICK("training_details_checkin_click"),

    //Ground details screen
    GROUND_DETAILS_OPENED("ground_details_opened"),
    GROUND_DETAILS_CHECKIN_CLICK("ground_details_checkin_click"),

    //Hotel details screen
    HOTEL_DETAILS_OPENED("hotel_details_opened"),

    //Transport details screen
    TRANSPORT_DETAILS_OPENED("transport_details_opened"),

    //Notifications screen
    NOTIFICATION_SCREEN_OPENED("notif_screen_opened"),
    /**
     * There is one ui_loaded value for each notification list: history, critical and broadcast.
     * Only critical and broadcast also have an acknowledge click.
     */
    NOTIFICATION_HISTORY_UI_LOADED("notif_history_ui_loaded"),
    NOTIFICATION_CRITICAL_UI_LOADED("notif_critical_ui_loaded"),
    NOTIFICATION_BROADCAST_UI_LOADED("notif_broadcast_ui_loaded"),
    NOTIFICATION_CRITICAL_ACKNOWLEDGE_CLICK("notif_critical_ackn_click"),
    NOTIFICATION_BROADCAST_ACKNOWLEDGE_CLICK("notif_broadcast_ackn_click"),
    NOTIFICATION_HISTORY_ITEM_CLICKED("notif_history_item_click"),

    //Settings screen
    SETTINGS_SCREEN_OPENED("settings_screen_opened"),
    /**
     * Settings switches are recorded as separate on and off values rather than one value carrying
     * a state. This holds for biometrics, dark mode and auto dark mode.
     */
    SETTINGS_BIOMETRICS_ON("settings_biometrics_on"),
    SETTINGS_BIOMETRICS_OFF("settings_biometrics_off"),
    SETTINGS_DISPLAY_SETTINGS_CLICK("sttngs_display_sttngs_click"),
    SETTINGS_DISPLAY_DARK_MODE_ON("sttngs_display_dark_mode_on"),
    SETTINGS_DISPLAY_DARK_MODE_OFF("sttngs_display_dark_mode_off"),
    SETTINGS_DISPLAY_AUTO_DARK_MODE_ON("sttngs_display_auto_dm_on"),
    SETTINGS_DISPLAY_AUTO_DARK_MODE_OFF("sttngs_display_auto_dm_off"),
    SETTINGS_CALENDAR_SETTINGS_CLICK("sttngs_calendar_sttngs_click"),
    SETTINGS_DASHBOARD_MAKER_CLICK("sttngs_dshbrd_mkr_click"),

    //Duty swap Confirmation screen
    DUTY_SWAP_CONFIRMATION_CONFIRM("ds_confirmation_confirm"),
    DUTY_SWAP_CONFIRMATION_SHOW_DETAILS("ds_confirmation_show_details"),

    //Duty swap details screen
    SWAP_DETAILS_SCREEN_OPENED("swap_dtls_screen_opened"),
    SWAP_DETAILS_FLIGHT_CLICK("swap_dtls_flight_click"),
    SWAP_DETAILS_REQUEST_SWAP_CLICK("swap_dtls_request_swap_click"),
    SWAP_DETAILS_INITIATE_SWAP_CLICK("swap_dtls_init_swap_click"),
    SWAP_DETAILS_BACK_CLICK("swap_dtls_back_click"),
    SWAP_DETAILS_CANCEL_CLICK("swap_dtls_cancel_click"),
    SWAP_DETAILS_REJECT_CLICK("swap_dtls_reject_click"),
    SWAP_DETAILS_ACCEPT_CLICK("swap_dtls_accept_click"),
    /**
     * These BIDDING_ constants still use the swap_dtls_ string prefix. Grouping by string places
     * them with swap details, but grouping by constant name does not.
     */
    BIDDING_CONFIRM_CLICK_CONFIRM("swap_dtls_confirm_click_conf"),
    BIDDING_CONFIRM_CLICK_DISMISS("swap_dtls_confirm_click_dism"),

    //Post details screen
    POST_DETAILS_SCREEN_OPENED("post_dtls_screen_opened"),
    POST_DETAILS_PUBLISH_POST_CLICK("post_dtls_publish_post_click"),

    //Duty swaps screen
    DUTY_SWAPS_SCREEN_OPENED("ds_screen_opened"),

    //Trade board screen
    TRADE_BOARD_SCREEN_OPENED("tb_screen_opened"),
    TRADE_BOARD_SEARCH_CLICK("tb_search_click"),
    TRADE_BOARD_SEARCH_ITEM_CLICK("tb_search_item_click"),
    TRADE_BOARD_MYPOSTS_ITEM_CLICK("tb_myposts_item_click"),
    TRADE_BOARD_NAVIGATE_TO_RESPONSES_SCREEN("tb_navigate_to_responses"),
    TRADE_BOARD_MYPOSTS_SWIPE_DELETE("tb_myposts_swipe_delete"),
    /**
     * The constant name ends in lowercase pause_resume, exactly as written. name() and valueOf
     * match case exactly, so any lookup by name must use this casing.
     */
    TRADE_BOARD_MYPOSTS_SWIPE_pause_resume("tb_myposts_swipe_pause_resume"),
    TRADE_BOARD_MY_RESPONSES_ITEM_CLICK("tb_myresp_item_click"),
    TRADE_BOARD_MY_RESPONSES_SWIPE_DELETE("tb_myresp_swipe_delete"),

    //ANNUAL LEAVE
    ANNUAL_LEAVE_ROUND_ACTIVITY_OPENED("al_round_activity_opened"),

    //Trade board responses screen
    TRADE_BOARD_RESPONSES_OPEN_SCREEN("tb_responses_open_screen"),
    TRADE_BOARD_RESPONSES_ITEM_CLICK("tb_responses_item_click"),
    TRADE_BOARD_RESPONSES_REJECT_ALL("tb_responses_reject_all"),
    TRADE_BOARD_RESPONSES_REJECT_ALL_MENU("tb_responses_reject_all_menu"),
    TRADE_BOARD_RESPONSES_REMOVE_MENU("tb_responses_remove_menu"),
    /**
     * The constant says PAUSE_RESUME, but the string says resume_pause. The string is the value
     * that actionName and getActionName() return.
     */
    TRADE_BOARD_RESPONSES_PAUSE_RESUME_MENU("tb_responses_resume_pause_menu"),

    //Chat screen
    CHAT_SCREEN_OPEN("chat_screen_open"),
    CHAT_PICTURE_CLICKED("chat_picture_clicked"),
    CHAT_PICTURE_SET("chat_picture_set"),
    /**
     * Channel creation is recorded per channel kind, flight or personal.
     */
    CHAT_CHANNEL_CREATED_FLIGHT("chat_channel_created_flight"),
    CHAT_CHANNEL_CREATED_PERSONAL("chat_channel_created_personal"),

    //CSRF token
    CSRF_TOKEN_REQUEST_CALLED("csrf_token_rq_called"),
    CSRF_TOKEN_REQUEST_SUCCESS("csrf_token_rq_success"),
    CSRF_TOKEN_REQUEST_FAILED("csrf_token_rq_failed"),

    //Auth
    AUTH_REQUEST_CALLED("auth_rq_called"),
    AUTH_REQUEST_SUCCESS("auth_rq_success"),
    AUTH_REQUEST_FAILED("auth_rq_failed"),

    //Welcome
    WELCOME_REQUEST_CALLED("welcome_rq_called"),
    WELCOME_REQUEST_CALLED_OFFLINE("welcome_rq_called_offline"),
    WELCOME_REQUEST_SUCCESS("welcome_rq_success"),
    WELCOME_REQUEST_FAILED("welcome_rq_failed"),

    //Batch
    BATCH_REQUEST_CALLED("batch_rq_called"),
    BATCH_REQUEST_CALLED_OFFLINE("batch_rq_called_offline"),
    BATCH_REQUEST_SUCCESS("batch_rq_success"),
    BATCH_REQUEST_FAILED("batch_rq_failed"),

    //Statistics
    STATISTICS_REQUEST_CALLED("statistics_rq_called"),
    STATISTICS_REQUEST_CALLED_OFFLINE("statistics_rq_called_offline"),
    STATISTICS_REQUEST_SUCCESS("statistics_rq_success"),
    STATISTICS_REQUEST_FAILED("statistics_rq_failed"),

    //Crew member
    CREW_MEMBER_REQUEST_CALLED("crew_member_rq_called"),
    CREW_MEMBER_REQUEST_CALLED_OFFLINE("crew_member_rq_called_offline"),
    CREW_MEMBER_REQUEST_SUCCESS("crew_member_rq_success"),
    CREW_MEMBER_REQUEST_FAILED("crew_member_rq_failed"),

    //Gate member
    GATE_MEMBER_REQUEST_CALLED("gate_member_rq_called"),
    GATE_MEMBER_REQUEST_CALLED_OFFLINE("gate_member_rq_called_offline"),
    GATE_MEMBER_REQUEST_SUCCESS("gate_member_rq_success"),
    GATE_MEMBER_REQUEST_FAILED("gate_member_rq_failed"),

    //Checkin
    CHECKIN_MEMBER_REQUEST_CALLED("checkin_rq_called"),
    CHECKIN_MEMBER_REQUEST_SUCCESS("checkin_rq_success"),
    CHECKIN_MEMBER_REQUEST_FAILED("checkin_rq_failed"),

    //Ack notif
    ACKNOWLEDGE_NOTIF_REQUEST_CALLED("ackn_notif_rq_called"),
    ACKNOWLEDGE_NOTIF_REQUEST_SUCCESS("ackn_notif_rq_success"),
    ACKNOWLEDGE_NOTIF_REQUEST_FAILED("ackn_notif_rq_failed"),

    //Ack broadcast
    ACKNOWLEDGE_BR_REQUEST_CALLED("ackn_broad_rq_called"),
    ACKNOWLEDGE_BR_REQUEST_SUCCESS("ackn_broad_rq_success"),
    ACKNOWLEDGE_BR_REQUEST_FAILED("ackn_broad_rq_failed"),

    //Schedule
    SCHEDULE_REQUEST_CALLED("schedule_rq_called"),
    SCHEDULE_REQUEST_CALLED_OFFLINE("schedule_rq_called_offline"),
    SCHEDULE_REQUEST_SUCCESS("schedule_rq_success"),
    SCHEDULE_REQUEST_FAILED("schedule_rq_failed"),

    //Export
    EXPORT_REQUEST_CALLED("export_rq_called"),
    EXPORT_REQUEST_SUCCESS("export_rq_success"),
    EXPORT_REQUEST_FAILED("export_rq_failed"),

    //Sign out
    SIGN_OUT_REQUEST_CALLED("sign_out_rq_called"),
    SIGN_OUT_REQUEST_SUCCESS("sign_out_rq_success"),
    SIGN_OUT_REQUEST_FAILED("sign_out_rq_failed"),

    //Register
    REGISTER_REQUEST_CALLED("register_rq_called"),
    REGISTER_REQUEST_SUCCESS("register_rq_success"),
    REGISTER_REQUEST_FAILED("register_rq_failed"),

    //Validate token
    VALIDATE_TOKEN_REQUEST_CALLED("validate_token_rq_called"),
    VALIDATE_TOKEN_REQUEST_SUCCESS("validate_token_rq_success"),
    VALIDATE_TOKEN_REQUEST_FAILED("validate_token_rq_failed"),

    //Inbox history
    INBOX_HISTORY_REQUEST_CALLED("inbox_history_rq_called"),
    INBOX_HISTORY_REQUEST_CALLED_OFFLINE("inbox_history_rq_called_offline"),
    INBOX_HISTORY_REQUEST_SUCCESS("inbox_history_rq_success"),
    INBOX_HISTORY_REQUEST_FAILED("inbox_history_rq_failed"),

    //Inbox item
    INBOX_ITEM_REQUEST_CALLED("inbox_item_token_rq_called"),
    INBOX_ITEM_REQUEST_CALLED_OFFLINE("inbox_item_token_rq_called_offline"),
    INBOX_ITEM_REQUEST_SUCCESS("inbox_item_rq_success"),
    INBOX_ITEM_REQUEST_FAILED("inbox_item_rq_failed"),

    //Inbox archived
    INBOX_ARCHIVED_REQUEST_CALLED("inbox_archived_rq_called"),
    INBOX_ARCHIVED_REQUEST_CALLED_OFFLINE("inbox_archived_rq_called_offline"),
    INBOX_ARCHIVED_REQUEST_SUCCESS("inbox_archived_rq_success"),
    INBOX_ARCHIVED_REQUEST_FAILED("inbox_archived_rq_failed"),

    //Etb
    ETB_REQUEST_CALLED("etb_rq_called"),
    ETB_REQUEST_CALLED_OFFLINE("etb_rq_called_offline"),
    ETB_REQUEST_SUCCESS("etb_rq_success"),
    ETB_REQUEST_FAILED("etb_rq_failed"),

    //DS create
    DUTY_SWAP_CREATE_REQUEST_CALLED("ds_create_rq_called"),
    DUTY_SWAP_CREATE_REQUEST_SUCCESS("ds_create_rq_success"),
    DUTY_SWAP_CREATE_REQUEST_FAILED("ds_create_rq_failed"),

    //DS modify
    DUTY_SWAP_MODIFY_REQUEST_CALLED("ds_modify_rq_called"),
    DUTY_SWAP_MODIFY_REQUEST_SUCCESS("ds_modify_rq_success"),
    DUTY_SWAP_MODIFY_REQUEST_FAILED("ds_modify_rq_failed"),

    //DS requests
    DUTY_SWAP_REQUESTS_REQUEST_CALLED("ds_rqs_rq_called"),
    DUTY_SWAP_REQUESTS_REQUEST_CALLED_OFFLINE("ds_rqs_rq_called_offline"),
    DUTY_SWAP_REQUESTS_REQUEST_SUCCESS("ds_rqs_rq_success"),
    DUTY_SWAP_REQUESTS_REQUEST_FAILED("ds_rqs_rq_failed"),

    //DS schedule
    DUTY_SWAP_SCHEDULE_REQUEST_CALLED("ds_schedule_rq_called"),
    DUTY_SWAP_SCHEDULE_REQUEST_CALLED_OFFLINE("ds_schedule_rq_called_offline"),
    DUTY_SWAP_SCHEDULE_REQUEST_SUCCESS("ds_schedule_rq_success"),
    DUTY_SWAP_SCHEDULE_REQUEST_FAILED("ds_schedule_rq_failed"),

    //DS schedule for id
    DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_CALLED("ds_schedule_id_rq_called"),
    DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_CALLED_OFFLINE("ds_schedule_id_rq_called_offline"),
    DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_SUCCESS("ds_schedule_id_rq_success"),
    DUTY_SWAP_SCHEDULE_FOR_ID_REQUEST_FAILED("ds_schedule_id_rq_failed"),

    //DS valid dates
    DUTY_SWAP_VALID_DATES_REQUEST_CALLED("ds_valid_dates_rq_called"),
    DUTY_SWAP_VALID_DATES_REQUEST_CALLED_OFFLINE("ds_valid_dates_rq_called_offline"),
    DUTY_SWAP_VALID_DATES_REQUEST_SUCCESS("ds_valid_dates_rq_success"),
    DUTY_SWAP_VALID_DATES_REQUEST_FAILED("ds_valid_dates_rq_failed"),

    //TB create
    TRADE_BOARD_CREATE_REQUEST_CALLED("tb_create_rq_called"),
    TRADE_BOARD_CREATE_REQUEST_SUCCESS("tb_create_rq_success"),
    TRADE_BOARD_CREATE_REQUEST_FAILED("tb_create_rq_failed"),

    //TB modify
    TRADE_BOARD_MODIFY_REQUEST_CALLED("tb_modify_rq_called"),
    TRADE_BOARD_MODIFY_REQUEST_SUCCESS("tb_modify_rq_success"),
    TRADE_BOARD_MODIFY_REQUEST_FAILED("tb_modify_rq_failed"),

    //TB init swap/accept bid
    TRADE_BOARD_INIT_SWAP_REQUEST_CALLED("tb_init_swap_rq_called"),
    TRADE_BOARD_INIT_SWAP_REQUEST_SUCCESS("tb_init_swap_rq_success"),
    TRADE_BOARD_INIT_SWAP_REQUEST_FAILED("tb_init_swap_rq_failed"),

    //TB my responses
    TRADE_BOARD_MY_RESPONSES_REQUEST_CALLED("tb_my_resp_rq_called"),
    TRADE_BOARD_MY_RESPONSES_REQUEST_CALLED_OFFLINE("tb_my_resp_rq_called_offline"),
    TRADE_BOARD_MY_RESPONSES_REQUEST_SUCCESS("tb_my_resp_rq_success"),
    TRADE_BOARD_MY_RESPONSES_REQUEST_FAILED("tb_my_resp_rq_failed"),

    //TB my posts
    TRADE_BOARD_MY_POSTS_REQUEST_CALLED("tb_my_posts_rq_called"),
    TRADE_BOARD_MY_POSTS_REQUEST_CALLED_OFFLINE("tb_my_posts_rq_called_offline"),
    TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS("tb_my_posts_rq_success"),
    TRADE_BOARD_MY_POSTS_REQUEST_FAILED("tb_my_posts_rq_failed"),

    //TB responses for post
    TRADE_BOARD_RESP_FOR_POST_REQUEST_CALLED("tb_resp_for_post_req_called"),
    TRADE_BOARD_RESP_FOR_POST_REQUEST_CALLED_OFFLINE("tb_resp_for_post_req_called_offline"),
    TRADE_BOARD_RESP_FOR_POST_REQUEST_SUCCESS("tb_resp_for_post_req_success"),
    TRADE_BOARD_RESP_FOR_POST_REQUEST_FAILED("tb_resp_for_post_req_failed"),

    //TB reject all
    TRADE_BOARD_REJECT_ALL_REQUEST_CALLED("tb_reject_all_rq_called"),
    TRADE_BOARD_REJECT_ALL_REQUEST_SUCCESS("tb_reject_all_rq_success"),
    TRADE_BOARD_REJECT_ALL_REQUEST_FAILED("tb_reject_all_rq_failed"),

    //TB schedule
    TRADE_BOARD_SCHEDULE_REQUEST_CALLED("tb_schedule_rq_called"),
    TRADE_BOARD_SCHEDULE_REQUEST_CALLED_OFFLINE("tb_schedule_rq_called_offline"),
    TRADE_BOARD_SCHEDULE_REQUEST_SUCCESS("tb_schedule_rq_success"),
    TRADE_BOARD_SCHEDULE_REQUEST_FAILED("tb_schedule_rq_failed"),

    //TB search
    TRADE_BOARD_SEARCH_REQUEST_CALLED("tb_search_rq_called"),
    TRADE_BOARD_SEARCH_REQUEST_SUCCESS("tb_search_rq_success"),
    TRADE_BOARD_SEARCH_REQUEST_FAILED("tb_search_rq_failed"),

    //LV actual leaves
    LEAVE_ACTUAL_LEAVES_REQUEST_CALLED("lv_actual_leaves_req_called"),
    LEAVE_ACTUAL_LEAVES_REQUEST_CALLED_OFFLINE("lv_actual_leaves_req_called_offline"),
    LEAVE_ACTUAL_LEAVES_REQUEST_SUCCESS("lv_actual_leaves_req_success"),
    LEAVE_ACTUAL_LEAVES_REQUEST_FAILED("lv_actual_leaves_req_failed"),

    //LV balances
    LEAVE_BALANCES_REQUEST_CALLED("lv_balances_rq_called"),
    LEAVE_BALANCES_REQUEST_CALLED_OFFLINE("lv_balances_rq_called_offline"),
    LEAVE_BALANCES_REQUEST_SUCCESS("lv_balances_rq_success"),
    LEAVE_BALANCES_REQUEST_FAILED("lv_balances_rq_failed"),

    //LV dashboard
    LEAVE_DASHBOARD_REQUEST_CALLED("lv_dashboard_rq_called"),
    LEAVE_DASHBOARD_REQUEST_CALLED_OFFLINE("lv_dashboard_rq_called_offline"),
    LEAVE_DASHBOARD_REQUEST_SUCCESS("lv_dashboard_rq_success"),
    LEAVE_DASHBOARD_REQUEST_FAILED("lv_dashboard_rq_failed"),

    //LV domains
    LEAVE_DOMAINS_REQUEST_CALLED("lv_domains_rq_called"),
    LEAVE_DOMAINS_REQUEST_CALLED_OFFLINE("lv_domains_rq_called_offline"),
    LEAVE_DOMAINS_REQUEST_SUCCESS("lv_domains_rq_success"),
    LEAVE_DOMAINS_REQUEST_FAILED("lv_domains_rq_failed"),

    //LV end dates
    LEAVE_END_DATES_REQUEST_CALLED("lv_end_dates_rq_called"),
    LEAVE_END_DATES_REQUEST_CALLED_OFFLINE("lv_end_dates_rq_called_offline"),
    LEAVE_END_DATES_REQUEST_SUCCESS("lv_end_dates_rq_success"),
    LEAVE_END_DATES_REQUEST_FAILED("lv_end_dates_rq_failed"),

    //LV details
    LEAVE_DETAILS_REQUEST_CALLED("lv_details_rq_called"),
    LEAVE_DETAILS_REQUEST_CALLED_OFFLINE("lv_details_rq_called_offline"),
    LEAVE_DETAILS_REQUEST_SUCCESS("lv_details_rq_success"),
    LEAVE_DETAILS_REQUEST_FAILED("lv_details_rq_failed"),

    //LV history leaves
    LEAVE_HISTORY_LEAVES_REQUEST_CALLED("lv_history_leaves_req_called"),
    LEAVE_HISTORY_LEAVES_REQUEST_CALLED_OFFLINE("lv_history_leaves_req_called_offline"),
    LEAVE_HISTORY_LEAVES_REQUEST_SUCCESS("lv_history_leaves_req_success"),
    LEAVE_HISTORY_LEAVES_REQUEST_FAILED("lv_history_leaves_req_failed"),

    //LV history requests
    LEAVE_HISTORY_REQUESTS_REQUEST_CALLED("lv_history_rqs_req_called"),
    LEAVE_HISTORY_REQUESTS_REQUEST_CALLED_OFFLINE("lv_history_rqs_req_called_offline"),
    LEAVE_HISTORY_REQUESTS_REQUEST_SUCCESS("lv_history_rqs_req_success"),
    LEAVE_HISTORY_REQUESTS_REQUEST_FAILED("lv_history_rqs_req_failed"),

    //LV post
    LEAVE_POST_REQUEST_CALLED("lv_post_rq_called"),
    LEAVE_POST_REQUEST_CALLED_OFFLINE("lv_post_rq_called_offline"),
    LEAVE_POST_REQUEST_SUCCESS("lv_post_rq_success"),
    LEAVE_POST_REQUEST_FAILED("lv_post_rq_failed"),

    //LV start dates
    LEAVE_START_DATES_REQUEST_CALLED("lv_start_dates_rq_called"),
    LEAVE_START_DATES_REQUEST_CALLED_OFFLINE("lv_start_dates_rq_called_offline"),
    LEAVE_START_DATES_REQUEST_SUCCESS("lv_start_dates_rq_success"),
    LEAVE_START_DATES_REQUEST_FAILED("lv_start_dates_rq_failed"),

    //LV dashboard batch
    LEAVE_DASHBOARD_BATCH_REQUEST_CALLED("lv_dashboard_batch_rq_called"),
    LEAVE_DASHBOARD_BATCH_REQUEST_SUCCESS("lv_dashboard_batch_rq_success"),
    LEAVE_DASHBOARD_BATCH_REQUEST_FAILED("lv_dashboard_batch_rq_failed"),

    //LV bid sheets
    LEAVE_BID_SHEETS_REQUEST_CALLED("lv_bid_sheets_rq_called"),
    LEAVE_BID_SHEETS_REQUEST_SUCCESS("lv_bid_sheets_rq_success"),
    /**
     * The semicolon after the last constant ends the entry list. Kotlin requires it before any
     * member declared in the enum body, so a new entry goes before it, with a comma added to the
     * entry that precedes it.
     */
    LEAVE_BID_SHEETS_REQUEST_FAILED("lv_bid_sheets_rq_failed");

    /**
     * Returns the same string as the actionName property, so Kotlin callers may use either. On the
     * JVM this is the method named getActionName, while the property getter is actionNameValue.
     */
    fun getActionName(): String = actionName
}
