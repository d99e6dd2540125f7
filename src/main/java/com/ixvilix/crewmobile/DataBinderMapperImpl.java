/*
 * Maps Android layout resource IDs to the concrete data binding classes of 63 layouts in this
 * package. A static SparseIntArray translates each R.layout resource ID into a dense internal
 * number from 1 to 63. getDataBinder reads the root view's tag, then picks one of two switch
 * helpers with (internalId - 1) / 50. The helper constructs the matching binding only if the tag
 * equals that layout's expected "layout/<name>_0" string. Unknown or non-positive layout IDs yield
 * null, while a missing or mismatched tag throws. collectDependencies hands the binding runtime
 * one further mapper from the androidx base adapters library to consult as well.
 */
package com.ixvilix.crewmobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvilix.crewmobile.databinding.ActivityCalendarSettingsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityCrewMemberListBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityDashboardMakerBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityLeaveSwapComparisonLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityLeavesMonthSelectionBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityLeavesRoundBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityLeavesSwapSearchBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityOffdayRequestFormBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityOffdayRequestsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityOpenTimeBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityOpenTimeDetailsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityPaiDetailsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityPaiRequestsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityPaiSearchBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivityQualificaionsRecencyBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivitySearchCrewOnLeaveBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivitySettingsBindingImpl;
import com.ixvilix.crewmobile.databinding.ActivitySplitLeaveBindingImpl;
import com.ixvilix.crewmobile.databinding.BalanceInfoForRoundBindingImpl;
import com.ixvilix.crewmobile.databinding.ContentCrewMemberListBindingImpl;
import com.ixvilix.crewmobile.databinding.ContentProfileDetailsBindingImpl;
import com.ixvilix.crewmobile.databinding.ContentProfileDocumentsBindingImpl;
import com.ixvilix.crewmobile.databinding.ContentProfileQualificationsBindingImpl;
import com.ixvilix.crewmobile.databinding.ContentProfileStatisticsBindingImpl;
import com.ixvilix.crewmobile.databinding.CrewMemberRowBindingImpl;
import com.ixvilix.crewmobile.databinding.DialogExportScheduleOptionsBindingImpl;
import com.ixvilix.crewmobile.databinding.EventOptionsLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.FeatureBarBottomSheetBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentAnnualLeaveRoundBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentDashboardBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeDropPairingLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeRequestsBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeSearchBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeSelectDropSwapPairingLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeShowQuotaLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentScheduleBindingImpl;
import com.ixvilix.crewmobile.databinding.FragmentTradeBoardHistoryBindingImpl;
import com.ixvilix.crewmobile.databinding.HeaderLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.IconBottomSheetBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemBidBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemBidsheetBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemForStatisticsBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemHybridOtmDetailsPairingBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleActivityBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleDaySeparatorBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleNoActivitiesBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemHybridSchedulePairingBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemIconCofBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemLeaveMonthSummaryBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOffdayRequestBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOpenTimeHistoryRequestBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOpenTimePairingSelectedFromScheduleBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSearchResultBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSelectPairingActivityBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSelectPairingBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemPaiPairingBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemPaiRequestBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemProfileContactBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemProfileCustomAttributeBindingImpl;
import com.ixvilix.crewmobile.databinding.ItemRecencyRwDashboardBindingImpl;
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBindingImpl;
import com.ixvilix.crewmobile.databinding.ProfileDocumentRowBindingImpl;
import com.ixvilix.crewmobile.databinding.ProfileQualificationRowBindingImpl;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper. All of its state is static and filled
 * once when the class loads, so instances carry no fields of their own and every call reads the
 * same lookup table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal IDs run densely from 1 to 63, in the same order as the lookup entries below. None is
   * 0, because SparseIntArray.get returns 0 for an unknown key and getDataBinder treats any value
   * not above 0 as "no match".
   */
  private static final int LAYOUT_ACTIVITYCALENDARSETTINGS = 1;

  private static final int LAYOUT_ACTIVITYCREWMEMBERLIST = 2;

  private static final int LAYOUT_ACTIVITYDASHBOARDMAKER = 3;

  private static final int LAYOUT_ACTIVITYLEAVESWAPCOMPARISONLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYLEAVESMONTHSELECTION = 5;

  private static final int LAYOUT_ACTIVITYLEAVESROUND = 6;

  private static final int LAYOUT_ACTIVITYLEAVESSWAPSEARCH = 7;

  private static final int LAYOUT_ACTIVITYOFFDAYREQUESTFORM = 8;

  private static final int LAYOUT_ACTIVITYOFFDAYREQUESTS = 9;

  private static final int LAYOUT_ACTIVITYOPENTIME = 10;

  private static final int LAYOUT_ACTIVITYOPENTIMEDETAILS = 11;

  private static final int LAYOUT_ACTIVITYPAIDETAILS = 12;

  private static final int LAYOUT_ACTIVITYPAIREQUESTS = 13;

  private static final int LAYOUT_ACTIVITYPAISEARCH = 14;

  private static final int LAYOUT_ACTIVITYQUALIFICAIONSRECENCY = 15;

  private static final int LAYOUT_ACTIVITYSEARCHCREWONLEAVE = 16;

  private static final int LAYOUT_ACTIVITYSETTINGS = 17;

  private static final int LAYOUT_ACTIVITYSPLITLEAVE = 18;

  private static final int LAYOUT_BALANCEINFOFORROUND = 19;

  private static final int LAYOUT_CONTENTCREWMEMBERLIST = 20;

  private static final int LAYOUT_CONTENTPROFILEDETAILS = 21;

  private static final int LAYOUT_CONTENTPROFILEDOCUMENTS = 22;

  private static final int LAYOUT_CONTENTPROFILEQUALIFICATIONS = 23;

  private static final int LAYOUT_CONTENTPROFILESTATISTICS = 24;

  private static final int LAYOUT_CREWMEMBERROW = 25;

  private static final int LAYOUT_DIALOGEXPORTSCHEDULEOPTIONS = 26;

  private static final int LAYOUT_EVENTOPTIONSLAYOUT = 27;

  private static final int LAYOUT_FEATUREBARBOTTOMSHEET = 28;

  private static final int LAYOUT_FRAGMENTANNUALLEAVEROUND = 29;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 30;

  private static final int LAYOUT_FRAGMENTOPENTIMEDROPPAIRINGLAYOUT = 31;

  private static final int LAYOUT_FRAGMENTOPENTIMEREQUESTS = 32;

  private static final int LAYOUT_FRAGMENTOPENTIMESEARCH = 33;

  private static final int LAYOUT_FRAGMENTOPENTIMESELECTDROPSWAPPAIRINGLAYOUT = 34;

  private static final int LAYOUT_FRAGMENTOPENTIMESHOWQUOTALAYOUT = 35;

  private static final int LAYOUT_FRAGMENTSCHEDULE = 36;

  private static final int LAYOUT_FRAGMENTTRADEBOARDHISTORY = 37;

  private static final int LAYOUT_HEADERLAYOUT = 38;

  private static final int LAYOUT_ICONBOTTOMSHEET = 39;

  private static final int LAYOUT_ITEMBID = 40;

  private static final int LAYOUT_ITEMBIDSHEET = 41;

  private static final int LAYOUT_ITEMFORSTATISTICS = 42;

  private static final int LAYOUT_ITEMHYBRIDOTMDETAILSPAIRING = 43;

  private static final int LAYOUT_ITEMHYBRIDSCHEDULEACTIVITY = 44;

  private static final int LAYOUT_ITEMHYBRIDSCHEDULEDAYSEPARATOR = 45;

  private static final int LAYOUT_ITEMHYBRIDSCHEDULENOACTIVITIES = 46;

  private static final int LAYOUT_ITEMHYBRIDSCHEDULEPAIRING = 47;

  private static final int LAYOUT_ITEMICONCOF = 48;

  private static final int LAYOUT_ITEMLEAVEMONTHSUMMARY = 49;

  /**
   * Value 50 is the last ID served by internalGetViewDataBinding0, since getDataBinder computes
   * (50 - 1) / 50 = 0 for it.
   */
  private static final int LAYOUT_ITEMOFFDAYREQUEST = 50;

  /**
   * Value 51 is the first ID routed to internalGetViewDataBinding1, since (51 - 1) / 50 = 1.
   * Renumbering across this boundary means moving the matching case from one helper to the other.
   */
  private static final int LAYOUT_ITEMOPENTIMEHISTORYREQUEST = 51;

  private static final int LAYOUT_ITEMOPENTIMEPAIRINGSELECTEDFROMSCHEDULE = 52;

  private static final int LAYOUT_ITEMOPENTIMESEARCHRESULT = 53;

  private static final int LAYOUT_ITEMOPENTIMESELECTPAIRING = 54;

  private static final int LAYOUT_ITEMOPENTIMESELECTPAIRINGACTIVITY = 55;

  private static final int LAYOUT_ITEMPAIPAIRING = 56;

  private static final int LAYOUT_ITEMPAIREQUEST = 57;

  private static final int LAYOUT_ITEMPROFILECONTACT = 58;

  private static final int LAYOUT_ITEMPROFILECUSTOMATTRIBUTE = 59;

  private static final int LAYOUT_ITEMRECENCYRWDASHBOARD = 60;

  private static final int LAYOUT_NETWORKERRORLAYOUT = 61;

  private static final int LAYOUT_PROFILEDOCUMENTROW = 62;

  /**
   * 63 is the highest internal ID and still lands in bucket 1, because (63 - 1) / 50 = 1. Any ID
   * above 100 would produce bucket 2, which getDataBinder has no case for, so it would return
   * null.
   */
  private static final int LAYOUT_PROFILEQUALIFICATIONROW = 63;

  /**
   * Keyed by R.layout resource ID and valued by the internal number. The initial capacity of 63
   * matches the number of puts in the static block, so the array need not grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Each put pairs one layout resource with its internal constant. A resource absent from this
    // table makes getDataBinder read 0 and return null, even if a helper has a case for the
    // matching constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calendar_settings, LAYOUT_ACTIVITYCALENDARSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crew_member_list, LAYOUT_ACTIVITYCREWMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard_maker, LAYOUT_ACTIVITYDASHBOARDMAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_leave_swap_comparison_layout, LAYOUT_ACTIVITYLEAVESWAPCOMPARISONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_leaves_month_selection, LAYOUT_ACTIVITYLEAVESMONTHSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_leaves_round, LAYOUT_ACTIVITYLEAVESROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_leaves_swap_search, LAYOUT_ACTIVITYLEAVESSWAPSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offday_request_form, LAYOUT_ACTIVITYOFFDAYREQUESTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offday_requests, LAYOUT_ACTIVITYOFFDAYREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_time, LAYOUT_ACTIVITYOPENTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_time_details, LAYOUT_ACTIVITYOPENTIMEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pai_details, LAYOUT_ACTIVITYPAIDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pai_requests, LAYOUT_ACTIVITYPAIREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pai_search, LAYOUT_ACTIVITYPAISEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qualificaions_recency, LAYOUT_ACTIVITYQUALIFICAIONSRECENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_crew_on_leave, LAYOUT_ACTIVITYSEARCHCREWONLEAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_split_leave, LAYOUT_ACTIVITYSPLITLEAVE);
    // Order of the puts does not affect lookups, because SparseIntArray keeps its keys sorted
    // itself and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.balance_info_for_round, LAYOUT_BALANCEINFOFORROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_crew_member_list, LAYOUT_CONTENTCREWMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_profile_details, LAYOUT_CONTENTPROFILEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_profile_documents, LAYOUT_CONTENTPROFILEDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_profile_qualifications, LAYOUT_CONTENTPROFILEQUALIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_profile_statistics, LAYOUT_CONTENTPROFILESTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.crew_member_row, LAYOUT_CREWMEMBERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_export_schedule_options, LAYOUT_DIALOGEXPORTSCHEDULEOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_options_layout, LAYOUT_EVENTOPTIONSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_bar_bottom_sheet, LAYOUT_FEATUREBARBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_annual_leave_round, LAYOUT_FRAGMENTANNUALLEAVEROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_time_drop_pairing_layout, LAYOUT_FRAGMENTOPENTIMEDROPPAIRINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_time_requests, LAYOUT_FRAGMENTOPENTIMEREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_time_search, LAYOUT_FRAGMENTOPENTIMESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_time_select_drop_swap_pairing_layout, LAYOUT_FRAGMENTOPENTIMESELECTDROPSWAPPAIRINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_time_show_quota_layout, LAYOUT_FRAGMENTOPENTIMESHOWQUOTALAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule, LAYOUT_FRAGMENTSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trade_board_history, LAYOUT_FRAGMENTTRADEBOARDHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_layout, LAYOUT_HEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_bottom_sheet, LAYOUT_ICONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bid, LAYOUT_ITEMBID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bidsheet, LAYOUT_ITEMBIDSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_for_statistics, LAYOUT_ITEMFORSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hybrid_otm_details_pairing, LAYOUT_ITEMHYBRIDOTMDETAILSPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hybrid_schedule_activity, LAYOUT_ITEMHYBRIDSCHEDULEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hybrid_schedule_day_separator, LAYOUT_ITEMHYBRIDSCHEDULEDAYSEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hybrid_schedule_no_activities, LAYOUT_ITEMHYBRIDSCHEDULENOACTIVITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hybrid_schedule_pairing, LAYOUT_ITEMHYBRIDSCHEDULEPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_icon_cof, LAYOUT_ITEMICONCOF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leave_month_summary, LAYOUT_ITEMLEAVEMONTHSUMMARY);
    // Entry 50 is the last one served by the first helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offday_request, LAYOUT_ITEMOFFDAYREQUEST);
    // Entry 51 is the first one served by the second helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_time_history_request, LAYOUT_ITEMOPENTIMEHISTORYREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_time_pairing_selected_from_schedule, LAYOUT_ITEMOPENTIMEPAIRINGSELECTEDFROMSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_time_search_result, LAYOUT_ITEMOPENTIMESEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_time_select_pairing, LAYOUT_ITEMOPENTIMESELECTPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_time_select_pairing_activity, LAYOUT_ITEMOPENTIMESELECTPAIRINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pai_pairing, LAYOUT_ITEMPAIPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pai_request, LAYOUT_ITEMPAIREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_contact, LAYOUT_ITEMPROFILECONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_custom_attribute, LAYOUT_ITEMPROFILECUSTOMATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recency_rw_dashboard, LAYOUT_ITEMRECENCYRWDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.network_error_layout, LAYOUT_NETWORKERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_document_row, LAYOUT_PROFILEDOCUMENTROW);
    // Entry 63 is the last one. A new layout needs a constant, a put here and a case in the helper
    // that its bucket selects.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_qualification_row, LAYOUT_PROFILEQUALIFICATIONROW);
  }

  /**
   * Builds the binding for internal IDs 1 through 50. Each case accepts only the exact tag string
   * for its layout and then constructs the matching BindingImpl from the given component and view.
   * Any other non-null tag throws IllegalArgumentException naming the layout and the tag received.
   * An ID outside 1..50 matches no case and falls through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example trace: a view inflated from activity_calendar_settings has its resource ID mapped
      // to 1 by the lookup table and lands here. The tag "layout/activity_calendar_settings_0"
      // then yields an ActivityCalendarSettingsBindingImpl.
      case  LAYOUT_ACTIVITYCALENDARSETTINGS: {
        // The literal sits on the left of equals, so a tag of another type, such as an Integer,
        // fails the test instead of throwing ClassCastException. getDataBinder has already
        // rejected a null tag.
        if ("layout/activity_calendar_settings_0".equals(tag)) {
          return new ActivityCalendarSettingsBindingImpl(component, view);
        }
        // Reached when the resource ID matched but the root carries some other tag, for instance
        // another layout's "layout/crew_member_row_0". The message includes that received value
        // for diagnosis.
        throw new IllegalArgumentException("The tag for activity_calendar_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREWMEMBERLIST: {
        if ("layout/activity_crew_member_list_0".equals(tag)) {
          return new ActivityCrewMemberListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_crew_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDASHBOARDMAKER: {
        if ("layout/activity_dashboard_maker_0".equals(tag)) {
          return new ActivityDashboardMakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dashboard_maker is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEAVESWAPCOMPARISONLAYOUT: {
        if ("layout/activity_leave_swap_comparison_layout_0".equals(tag)) {
          return new ActivityLeaveSwapComparisonLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leave_swap_comparison_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEAVESMONTHSELECTION: {
        if ("layout/activity_leaves_month_selection_0".equals(tag)) {
          return new ActivityLeavesMonthSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leaves_month_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEAVESROUND: {
        if ("layout/activity_leaves_round_0".equals(tag)) {
          return new ActivityLeavesRoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leaves_round is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEAVESSWAPSEARCH: {
        if ("layout/activity_leaves_swap_search_0".equals(tag)) {
          return new ActivityLeavesSwapSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leaves_swap_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOFFDAYREQUESTFORM: {
        if ("layout/activity_offday_request_form_0".equals(tag)) {
          return new ActivityOffdayRequestFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offday_request_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOFFDAYREQUESTS: {
        if ("layout/activity_offday_requests_0".equals(tag)) {
          return new ActivityOffdayRequestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_offday_requests is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPENTIME: {
        if ("layout/activity_open_time_0".equals(tag)) {
          return new ActivityOpenTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_open_time is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPENTIMEDETAILS: {
        if ("layout/activity_open_time_details_0".equals(tag)) {
          return new ActivityOpenTimeDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_open_time_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAIDETAILS: {
        if ("layout/activity_pai_details_0".equals(tag)) {
          return new ActivityPaiDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pai_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAIREQUESTS: {
        if ("layout/activity_pai_requests_0".equals(tag)) {
          return new ActivityPaiRequestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pai_requests is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAISEARCH: {
        if ("layout/activity_pai_search_0".equals(tag)) {
          return new ActivityPaiSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pai_search is invalid. Received: " + tag);
      }
      // The tag literal repeats the resource name character for character. Renaming this layout
      // file therefore means changing the constant, the lookup entry and this string together.
      case  LAYOUT_ACTIVITYQUALIFICAIONSRECENCY: {
        if ("layout/activity_qualificaions_recency_0".equals(tag)) {
          return new ActivityQualificaionsRecencyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qualificaions_recency is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHCREWONLEAVE: {
        if ("layout/activity_search_crew_on_leave_0".equals(tag)) {
          return new ActivitySearchCrewOnLeaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_crew_on_leave is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLITLEAVE: {
        if ("layout/activity_split_leave_0".equals(tag)) {
          return new ActivitySplitLeaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_split_leave is invalid. Received: " + tag);
      }
      // First layout without the activity_ prefix. Resource names of every kind share the same
      // "layout/<name>_0" tag pattern.
      case  LAYOUT_BALANCEINFOFORROUND: {
        if ("layout/balance_info_for_round_0".equals(tag)) {
          return new BalanceInfoForRoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for balance_info_for_round is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTCREWMEMBERLIST: {
        if ("layout/content_crew_member_list_0".equals(tag)) {
          return new ContentCrewMemberListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_crew_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPROFILEDETAILS: {
        if ("layout/content_profile_details_0".equals(tag)) {
          return new ContentProfileDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_profile_details is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPROFILEDOCUMENTS: {
        if ("layout/content_profile_documents_0".equals(tag)) {
          return new ContentProfileDocumentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_profile_documents is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPROFILEQUALIFICATIONS: {
        if ("layout/content_profile_qualifications_0".equals(tag)) {
          return new ContentProfileQualificationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_profile_qualifications is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTPROFILESTATISTICS: {
        if ("layout/content_profile_statistics_0".equals(tag)) {
          return new ContentProfileStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_profile_statistics is invalid. Received: " + tag);
      }
      case  LAYOUT_CREWMEMBERROW: {
        if ("layout/crew_member_row_0".equals(tag)) {
          return new CrewMemberRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for crew_member_row is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXPORTSCHEDULEOPTIONS: {
        if ("layout/dialog_export_schedule_options_0".equals(tag)) {
          return new DialogExportScheduleOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_export_schedule_options is invalid. Received: " + tag);
      }
      case  LAYOUT_EVENTOPTIONSLAYOUT: {
        if ("layout/event_options_layout_0".equals(tag)) {
          return new EventOptionsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for event_options_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FEATUREBARBOTTOMSHEET: {
        if ("layout/feature_bar_bottom_sheet_0".equals(tag)) {
          return new FeatureBarBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for feature_bar_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTANNUALLEAVEROUND: {
        if ("layout/fragment_annual_leave_round_0".equals(tag)) {
          return new FragmentAnnualLeaveRoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_annual_leave_round is invalid. Received: " + tag);
      }
      // Example trace: fragment_dashboard maps to internal ID 30. (30 - 1) / 50 = 0 sends it to
      // this helper.
      case  LAYOUT_FRAGMENTDASHBOARD: {
        if ("layout/fragment_dashboard_0".equals(tag)) {
          return new FragmentDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTIMEDROPPAIRINGLAYOUT: {
        if ("layout/fragment_open_time_drop_pairing_layout_0".equals(tag)) {
          return new FragmentOpenTimeDropPairingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_time_drop_pairing_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTIMEREQUESTS: {
        if ("layout/fragment_open_time_requests_0".equals(tag)) {
          return new FragmentOpenTimeRequestsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_time_requests is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTIMESEARCH: {
        if ("layout/fragment_open_time_search_0".equals(tag)) {
          return new FragmentOpenTimeSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_time_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTIMESELECTDROPSWAPPAIRINGLAYOUT: {
        if ("layout/fragment_open_time_select_drop_swap_pairing_layout_0".equals(tag)) {
          return new FragmentOpenTimeSelectDropSwapPairingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_time_select_drop_swap_pairing_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTIMESHOWQUOTALAYOUT: {
        if ("layout/fragment_open_time_show_quota_layout_0".equals(tag)) {
          return new FragmentOpenTimeShowQuotaLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_time_show_quota_layout is invalid. Received: " + tag);
      }
      // fragment_schedule is internal ID 36. It sits in bucket 0 like every ID up to 50.
      case  LAYOUT_FRAGMENTSCHEDULE: {
        if ("layout/fragment_schedule_0".equals(tag)) {
          return new FragmentScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRADEBOARDHISTORY: {
        if ("layout/fragment_trade_board_history_0".equals(tag)) {
          return new FragmentTradeBoardHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trade_board_history is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERLAYOUT: {
        if ("layout/header_layout_0".equals(tag)) {
          return new HeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for header_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ICONBOTTOMSHEET: {
        if ("layout/icon_bottom_sheet_0".equals(tag)) {
          return new IconBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for icon_bottom_sheet is invalid. Received: " + tag);
      }
      // item_bid is internal ID 40. Its tag must be exactly "layout/item_bid_0"; a tag such as
      // "layout/item_bidsheet_0" falls to the throw below, not to case 41.
      case  LAYOUT_ITEMBID: {
        if ("layout/item_bid_0".equals(tag)) {
          return new ItemBidBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bid is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBIDSHEET: {
        if ("layout/item_bidsheet_0".equals(tag)) {
          return new ItemBidsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bidsheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFORSTATISTICS: {
        if ("layout/item_for_statistics_0".equals(tag)) {
          return new ItemForStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_for_statistics is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHYBRIDOTMDETAILSPAIRING: {
        if ("layout/item_hybrid_otm_details_pairing_0".equals(tag)) {
          return new ItemHybridOtmDetailsPairingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hybrid_otm_details_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHYBRIDSCHEDULEACTIVITY: {
        if ("layout/item_hybrid_schedule_activity_0".equals(tag)) {
          return new ItemHybridScheduleActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hybrid_schedule_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHYBRIDSCHEDULEDAYSEPARATOR: {
        if ("layout/item_hybrid_schedule_day_separator_0".equals(tag)) {
          return new ItemHybridScheduleDaySeparatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hybrid_schedule_day_separator is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHYBRIDSCHEDULENOACTIVITIES: {
        if ("layout/item_hybrid_schedule_no_activities_0".equals(tag)) {
          return new ItemHybridScheduleNoActivitiesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hybrid_schedule_no_activities is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHYBRIDSCHEDULEPAIRING: {
        if ("layout/item_hybrid_schedule_pairing_0".equals(tag)) {
          return new ItemHybridSchedulePairingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hybrid_schedule_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMICONCOF: {
        if ("layout/item_icon_cof_0".equals(tag)) {
          return new ItemIconCofBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_icon_cof is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEAVEMONTHSUMMARY: {
        if ("layout/item_leave_month_summary_0".equals(tag)) {
          return new ItemLeaveMonthSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leave_month_summary is invalid. Received: " + tag);
      }
      // Last case of this helper, internal ID 50.
      case  LAYOUT_ITEMOFFDAYREQUEST: {
        if ("layout/item_offday_request_0".equals(tag)) {
          return new ItemOffdayRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offday_request is invalid. Received: " + tag);
      }
    }
    // Only reached for an ID outside 1..50. getDataBinder never sends such a value here, given how
    // it computes the bucket.
    return null;
  }

  /**
   * Builds the binding for internal IDs 51 through 63, with the same tag rule as the first helper.
   * An unmatched tag throws IllegalArgumentException; an ID without a case returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Internal ID 51, the first of bucket 1: (51 - 1) / 50 = 1.
      case  LAYOUT_ITEMOPENTIMEHISTORYREQUEST: {
        if ("layout/item_open_time_history_request_0".equals(tag)) {
          return new ItemOpenTimeHistoryRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_time_history_request is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENTIMEPAIRINGSELECTEDFROMSCHEDULE: {
        if ("layout/item_open_time_pairing_selected_from_schedule_0".equals(tag)) {
          return new ItemOpenTimePairingSelectedFromScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_time_pairing_selected_from_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENTIMESEARCHRESULT: {
        if ("layout/item_open_time_search_result_0".equals(tag)) {
          return new ItemOpenTimeSearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_time_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENTIMESELECTPAIRING: {
        if ("layout/item_open_time_select_pairing_0".equals(tag)) {
          return new ItemOpenTimeSelectPairingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_time_select_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPENTIMESELECTPAIRINGACTIVITY: {
        if ("layout/item_open_time_select_pairing_activity_0".equals(tag)) {
          return new ItemOpenTimeSelectPairingActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_time_select_pairing_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAIPAIRING: {
        if ("layout/item_pai_pairing_0".equals(tag)) {
          return new ItemPaiPairingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pai_pairing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAIREQUEST: {
        if ("layout/item_pai_request_0".equals(tag)) {
          return new ItemPaiRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pai_request is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECONTACT: {
        if ("layout/item_profile_contact_0".equals(tag)) {
          return new ItemProfileContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECUSTOMATTRIBUTE: {
        if ("layout/item_profile_custom_attribute_0".equals(tag)) {
          return new ItemProfileCustomAttributeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_custom_attribute is invalid. Received: " + tag);
      }
      // Example trace: item_recency_rw_dashboard maps to 60. (60 - 1) / 50 = 1 routes it here, and
      // the tag "layout/item_recency_rw_dashboard_0" yields ItemRecencyRwDashboardBindingImpl.
      case  LAYOUT_ITEMRECENCYRWDASHBOARD: {
        if ("layout/item_recency_rw_dashboard_0".equals(tag)) {
          return new ItemRecencyRwDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recency_rw_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_NETWORKERRORLAYOUT: {
        if ("layout/network_error_layout_0".equals(tag)) {
          return new NetworkErrorLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for network_error_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEDOCUMENTROW: {
        if ("layout/profile_document_row_0".equals(tag)) {
          return new ProfileDocumentRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_document_row is invalid. Received: " + tag);
      }
      // Internal ID 63, the last case of this helper.
      case  LAYOUT_PROFILEQUALIFICATIONROW: {
        if ("layout/profile_qualification_row_0".equals(tag)) {
          return new ProfileQualificationRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_qualification_row is invalid. Received: " + tag);
      }
    }
    // Reached for IDs 64 through 100. getDataBinder's division also puts these in bucket 1, but no
    // case here matches them.
    return null;
  }

  /**
   * Single-root entry point. It translates the resource ID to an internal number, rejects a view
   * without a tag, and delegates to the helper for that number's block of 50. The helper either
   * returns the binding or throws on a tag mismatch.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId of 0 or below is kept as is and fails the > 0 test further down, so the call
    // returns null.
    int internalId = layoutId;
    if(layoutId > 0) {
      // An unregistered resource ID comes back as 0, the SparseIntArray default. That also ends in
      // null rather than an exception.
      internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    }
    if(internalId > 0) {
      // The tag is read once here, so all layouts share a single null check before any string
      // comparison.
      Object tag = view.getTag();
      if(tag == null) {
        // Thrown for any registered layout whose root has no tag, before a helper sees it.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits IDs into blocks of 50. For example, 1 gives (1 - 1) / 50 = 0, 50
      // gives 49 / 50 = 0, 51 gives 50 / 50 = 1 and 63 gives 62 / 50 = 1.
      switch((internalId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
      }
    }
    // Returned for non-positive or unregistered IDs, and for any bucket other than 0 or 1.
    return null;
  }

  /**
   * Multi-root variant. It rejects a null or empty array and translates the ID the same way as the
   * single-view method. For a registered layout it requires the first view to carry a tag. No
   * layout in this mapper has a case here, so every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = layoutId;
    if(layoutId > 0) {
      internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    }
    if(internalId > 0) {
      // Only the first view's tag is inspected; the remaining views are not examined.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unregistered IDs and for registered ones whose first view has a tag.
    return null;
  }

  /**
   * Lists the further mappers the binding runtime should consult alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is built on each call. The fully qualified name is needed because that class
    // has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
