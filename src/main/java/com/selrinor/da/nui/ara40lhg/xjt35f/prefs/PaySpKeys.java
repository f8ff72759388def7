/*
 * Holds string keys for payment and trial state; every public field is a compile-time String
 * constant, so callers compile the values in and a changed value needs them rebuilt.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

public class PaySpKeys {
    /**
     * Private, unlike the keys, so no other class can reach it.
     */
    private static final String spTag = "SpPay";
    public static final String canFreeTrialStatus = "can_free_trial_status";
    public static final String canMultiNoAdFreeTrialStatus = "can_multi_no_ad_free_trial_status";
    public static final String canAdFreeTrialStatus = "can_ad_free_trial_status";
    public static final String noAdFreeTrialStatus = "no_ad_free_trial_status";
    public static final String multiNoAdFreeTrialStatus = "multi_no_ad_free_trial_status";
    public static final String vipFreeTrialStatus = "vip_free_trial_status";
    public static final String noAdFreeTrialFlag = "no_ad_free_trial_flag";
    public static final String alipay = "alipay";
    /**
     * Values are case-sensitive: trial_endTime, no_ad_trial_endTime and multi_trial_endTime keep
     * an upper-case T and differ from all-lower-case spellings.
     */
    public static final String trialEndTime = "trial_endTime";
    public static final String noAdTrialEndTime = "no_ad_trial_endTime";
    public static final String multiTrialEndTime = "multi_trial_endTime";
    public static final String freeLastCheckTime = "free_last_check_time";
    public static final String payActionWithNoLogin = "pay_aciton_with_no_login";
    public static final String freeTrialWindowNotShow = "free_trial_window_not_show";
    public static final String trialOverdueDialogShowTime = "trial_overdue_dialog_show_time";
    public static final String cr1DeterrentTicketStatus = "cr1_deterrent_ticket_status";
    public static final String ticketDeterrentDialogNeedShow = "ticket_deterrent_dialog_need_show";
    public static final String vipIconGifShowTime = "vip_icon_gif_show_time";
    public static final String noticeTicketRedPoint = "notice_ticket_red_point";
}
