/* Stand-in for the AppsFlyer SDK's event parameter names. */
package com.appsflyer;

public interface AFInAppEventParameterName {
    String REGSITRATION_METHOD = "af_registration_method";
    String REVENUE = "af_revenue";
    String CURRENCY = "af_currency";
    String QUANTITY = "af_quantity";
    String CONTENT_ID = "af_content_id";
}
