/*
 * Drives OrangeGameAnalysisManager with the same calls the game makes, then reads back what each
 * analytics backend wrote under its own log tag. The assertions fix each backend's own event
 * names, parameter keys and defaults. The activity is launched first, because OrangeSdkBase.init
 * is what starts analysis for the app's package.
 */
package com.ixrotix.orangesdk.GameAnalysis;

import static org.junit.Assert.assertEquals;

import com.ixrotix.palace.AppActivityTest;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAnalysisTest {

    private static List<String> logged(String tag) {
        // Keeps only the message text of each entry, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void setEvent(String eventName, String extra) throws Exception {
        // In org.json, putting null removes the key, so a null extra leaves the extra key out
        // entirely.
        OrangeGameAnalysisManager.getInstance().gameAnalysis("setEvent",
                new JSONObject().put("eventName", eventName).put("extra", extra == null ? null : new JSONObject(extra)));
    }

    @Test
    public void accountAndPaymentEventsReachEveryBackend() throws Exception {
        // The launch runs the SDK's init. That is why two tags start with activate_app before any
        // call made here.
        AppActivityTest.launch().setup();
        OrangeGameAnalysisManager manager = OrangeGameAnalysisManager.getInstance();
        manager.gameAnalysis("registerWithAccountID",
                new JSONObject("{\"af_registration_method\":\"google\",\"userid\":\"u1001\"}"));
        manager.gameAnalysis("setLoginWithAccountID", new JSONObject("{\"userid\":\"u1001\"}"));
        manager.gameAnalysis("setPayment",
                new JSONObject("{\"currencyAmonunt\":\"150\",\"productId\":\"gem_60\",\"transactionId\":\"T42\"}"));
        // This payment carries only productId. The expected logs show an empty revenue and order
        // id under one tag and an amount of 0 under another.
        manager.gameAnalysis("setPayment", new JSONObject("{\"productId\":\"gem_60\"}"));

        // Both purchases are expected to carry currency TWD and quantity 1 even though neither
        // input sets them.
        assertEquals(Arrays.asList("activate_app null",
                "af_complete_registration {userid=u1001, af_registration_method=google}", "af_login null",
                "af_purchase {af_currency=TWD, af_revenue=150, af_content_id=gem_60, af_quantity=1, order_id=T42}",
                "af_purchase {af_currency=TWD, af_revenue=, af_content_id=gem_60, af_quantity=1, order_id=}"),
                logged("AppsFlyer"));
        assertEquals(Arrays.asList("activate_app null",
                "complete_registration Bundle[{userid=u1001, registration_method=google}]", "login null",
                "purchase 150 TWD Bundle[{fb_num_items=1}]", "purchase 0 TWD Bundle[{fb_num_items=1}]"), logged("FacebookAppEvents"));
        // This backend keeps only the registration method and logs no parameters for either
        // payment.
        assertEquals(Arrays.asList("complete_registration Bundle[{method=google}]", "login null",
                "in_app_purchase null", "in_app_purchase null"), logged("FirebaseAnalytics"));
    }

    @Test
    public void eachBackendMapsGameEventsItsOwnWay() throws Exception {
        AppActivityTest.launch().setup();
        // Clearing removes the launch-time entries, so only the calls below are compared.
        ShadowLog.clear();
        setEvent("af_level_achieved", "{\"character_level\":\"12\"}");
        setEvent("achievement_vip", "{\"vip_level\":\"3\"}");
        setEvent("initiated_checkout", "{\"currency\":\"TWD\",\"value_to_sum\":\"150\"}");
        setEvent("open_mailbox", "{\"mail_count\":\"2\"}");
        // With extra absent, the expected entries are an empty map under one tag and an empty
        // renamed level key under the others. take_card instead gets an empty value under its own
        // name.
        setEvent("af_level_achieved", null);
        setEvent("take_card", null);
        // setShare is expected to log nothing, since every list below ends with take_card.
        OrangeGameAnalysisManager.getInstance().gameAnalysis("setShare",
                new JSONObject().put("eventName", "share_ignored").put("extra", new JSONObject()));

        assertEquals(Arrays.asList("af_level_achieved {character_level=12}", "achievement_vip {vip_level=3}",
                "initiated_checkout {currency=TWD, value_to_sum=150}", "open_mailbox {mail_count=2}",
                "af_level_achieved {}", "take_card {}"),
                logged("AppsFlyer"));
        // Here af_level_achieved becomes fb_mobile_level_achieved, with fb_level taken from
        // character_level. open_mailbox is expected with no bundle at all.
        assertEquals(Arrays.asList("fb_mobile_level_achieved Bundle[{fb_level=12}]",
                "achievement_vip Bundle[{vip_level=3}]", "initiated_checkout Bundle[{currency=TWD, value_to_sum=150}]",
                "open_mailbox null", "fb_mobile_level_achieved Bundle[{fb_level=}]", "take_card Bundle[{take_card=}]"), logged("FacebookAppEvents"));
        // Here the level event becomes level_up with a level key, achievement_vip becomes
        // unlock_achievement, and open_mailbox gets an empty bundle.
        assertEquals(Arrays.asList("level_up Bundle[{level=12}]", "unlock_achievement Bundle[{vip_level=3}]",
                "initiated_checkout Bundle[{currency=TWD, value_to_sum=150}]", "open_mailbox Bundle[{}]",
                "level_up Bundle[{level=}]", "take_card Bundle[{take_card=}]"),
                logged("FirebaseAnalytics"));
    }
}
