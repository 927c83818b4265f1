/*
 * Registers each WriteadayParam with its remote key and default value. The default's type decides
 * which manager getter can read it. Only NUM_FREE_PICTURES_ALLOWED has an Int default (1).
 * THEATRICAL_ONBOARDING_ENABLED defaults to true, and every other entry defaults to false.
 */
@file:JvmName("WriteadayRemoteConfigManagerKt")

package com.alrenex.writeaday

import com.alrenex.writeaday.WriteadayParam.GRADUAL_NEW_USER_EXPERIENCE_ENABLED
import com.alrenex.writeaday.WriteadayParam.GRADUAL_NEW_USER_EXPERIENCE_WITH_SIDE_MENU
import com.alrenex.writeaday.WriteadayParam.HIDE_DAILY_INTENTION
import com.alrenex.writeaday.WriteadayParam.IS_CAPSULE_PROMOTION_DIALOG_ENABLED
import com.alrenex.writeaday.WriteadayParam.NUM_FREE_PICTURES_ALLOWED
import com.alrenex.writeaday.WriteadayParam.SHOULD_DEFAULT_TO_DUSK_MODE
import com.alrenex.writeaday.WriteadayParam.SHOULD_SHOW_PREMIUM_UPSELL_ON_DAY_0
import com.alrenex.writeaday.WriteadayParam.SHOULD_SHOW_PREMIUM_UPSELL_ON_DAY_0_FOR_NEW_USERS
import com.alrenex.writeaday.WriteadayParam.SHOW_EDIT_TEXT_HINT
import com.alrenex.writeaday.WriteadayParam.SHOW_PREMIUM_UPSELL_CLOSE_BUTTON
import com.alrenex.writeaday.WriteadayParam.THEATRICAL_ONBOARDING_ENABLED
import com.alrenex.writeaday.WriteadayParam.USER_STATS_ENABLED

/**
 * The key strings, not the enum names, are what the remote lookup uses, and they need not match:
 * GRADUAL_NEW_USER_EXPERIENCE_WITH_SIDE_MENU uses "gradual_new_user_with_side_menu". mapOf keeps
 * insertion order, so getRemoteConfigParams lists params in this order. A repeated key keeps only
 * its last pair. A param left out of this map makes the manager's getters throw.
 */
val writeadayParamsMap = mapOf(
    NUM_FREE_PICTURES_ALLOWED to WriteadayRemoteConfigParam("num_free_pictures_allowed", 1),
    SHOULD_SHOW_PREMIUM_UPSELL_ON_DAY_0 to WriteadayRemoteConfigParam(
        "should_show_premium_upsell_on_day_0", false),
    SHOULD_SHOW_PREMIUM_UPSELL_ON_DAY_0_FOR_NEW_USERS to WriteadayRemoteConfigParam(
        "should_show_premium_upsell_on_day_0_for_new_users", false),
    SHOULD_DEFAULT_TO_DUSK_MODE to WriteadayRemoteConfigParam("should_default_to_dusk_mode", false),
    IS_CAPSULE_PROMOTION_DIALOG_ENABLED to WriteadayRemoteConfigParam(
        "is_capsule_promotion_dialog_enabled", false),
    HIDE_DAILY_INTENTION to WriteadayRemoteConfigParam("hide_daily_intention", false),
    SHOW_PREMIUM_UPSELL_CLOSE_BUTTON to WriteadayRemoteConfigParam("show_premium_upsell_close_button", false),
    GRADUAL_NEW_USER_EXPERIENCE_ENABLED to WriteadayRemoteConfigParam("gradual_new_user_experience_enabled", false),
    GRADUAL_NEW_USER_EXPERIENCE_WITH_SIDE_MENU to WriteadayRemoteConfigParam("gradual_new_user_with_side_menu", false),
    USER_STATS_ENABLED to WriteadayRemoteConfigParam("user_stats_enabled", false),
    SHOW_EDIT_TEXT_HINT to WriteadayRemoteConfigParam("show_edit_text_hint", false),
    THEATRICAL_ONBOARDING_ENABLED to WriteadayRemoteConfigParam("theatrical_onboarding_enabled", true)
)
