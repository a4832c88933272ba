// Stand-in for the Zopim chat SDK's ZopimChat (the SDK is not served by any registry and its chat
// service can't be reached here): keeps the visitor's details and the push token that the app
// hands it; ZopimChatActivity shows the visitor's name.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChat {

    private static VisitorInfo visitorInfo;
    private static String pushToken;

    private ZopimChat() {
    }

    public static synchronized void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    /**
     * Only kept here, while the Zopim SDK registers the token for chat push notifications.
     */
    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static synchronized VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    public static synchronized String getPushToken() {
        return pushToken;
    }
}
