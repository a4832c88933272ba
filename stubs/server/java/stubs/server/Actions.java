// Stands in for the app's backend server: the actions (the "tag" of POST /api/) of the backend stand-in.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubs.server.Store.money;
import static stubs.server.Store.num;
import static stubs.server.Store.round;
import static stubs.server.Store.str;

/**
 * One method per action. Answers are {"response": {"status", "message", "data"...}} as the app's Response
 * classes read them; status "1" is success, "0" a refusal with a message, "15" an expired session.
 */
final class Actions {
    private final Store st;

    Actions(Store store) {
        this.st = store;
    }

    /** Thrown for a call whose session token is not the user's current one. */
    static final class Expired extends RuntimeException {
        Expired() {
            super("Your session has expired. Please log in again.");
        }
    }

    JsonObject dispatch(String tag, Req r) {
        try {
            return route(tag, r);
        } catch (Expired e) {
            return res("15", e.getMessage(), null);
        }
    }

    private JsonObject route(String tag, Req r) {
        switch (tag) {
            // account
            case "signup": return signup(r);
            case "signup_verification": return signupVerification(r);
            case "resendverification": return resendVerification(r);
            case "login": return login(r);
            case "logout": return logout(r);
            case "forgotpassword": return forgotPassword(r);
            case "resetpassword": return resetPassword(r);
            case "change": return changePassword(r);
            case "uploadimage": return uploadImage(r);
            case "editprofile": return editProfile(r);
            case "userdetail": return userDetail(r);
            case "user_version": return userVersion(r);
            case "user_device_info": return deviceInfo(r);
            case "get_session_token": return getSessionToken(r);
            case "check_session_token": return checkSessionToken(r);
            case "send_otp": return sendOtp(r);
            case "verify_otp": return verifyOtp(r);
            // settings and texts
            case "force_update": return forceUpdate(r);
            case "global_setting": return globalSetting();
            case "currency_details": return currencyDetails();
            case "cuisine_list": return res("1", "Cuisine list", st.list("cuisines").deepCopy());
            case "aboutus": return text("about");
            case "termandcondition": return text("terms");
            case "faq": return res("1", "FAQ", st.settings.getAsJsonArray("faq").deepCopy());
            case "contact_us": return contactUs(r);
            case "delivery_charges": return deliveryCharges(r);
            case "shipping_charge": return shippingCharge(r);
            case "delivery_popup": return deliveryPopup(r);
            case "advertise":
            case "delivery_advertise":
            case "grocery_advertise":
            case "beverages_image": return advertise(tag, r);
            // locations and restaurants
            case "location_list": return locationList();
            case "locationname": return locationName(r);
            case "restaurantname": return restaurantName(r);
            case "delivery_home_page": return deliveryHomePage(r);
            case "delivery": return deliveryList(r, null);
            case "search_restaurant": return searchRestaurant(r);
            case "search_restaurant_list": return deliveryList(r, r.s("keyword", "search_keyword", "search"));
            case "special_deal_list": return zoneList(r, "special");
            case "daily_deal_list": return zoneList(r, "daily");
            case "signature_deal_list": return zoneList(r, "signature");
            case "combo_deal_list": return zoneList(r, "combo");
            case "restaurant_menu_detail": return menuDetail(r, false);
            case "restaurant_updated_detail": return menuDetail(r, true);
            case "restaurant_delivery_detail": return restaurantDeliveryDetail(r);
            case "res_open_close": return openClose(r, false);
            case "grocery_open_close": return openClose(r, true);
            case "reviewlist": return reviewList(r);
            case "review_add": return reviewAdd(r);
            // deals mode
            case "home_page1":
            case "advancesearch":
            case "featured":
            case "latest":
            case "beverages":
            case "deals_near_me":
            case "partnerdeal": return deals(tag, r);
            case "restaurant_detail": return restaurantDetail(r);
            case "getcoupon": return getCoupon(r);
            case "savecoupon": return myDeals(r, true);
            case "redeemcoupon": return myDeals(r, false);
            case "redeemdeal": return redeemDeal(r);
            case "deletemydeal": return deleteMyDeal(r);
            // grocery and support local
            case "grocery_home_list": return groceryHome(r);
            case "grocery_category_list":
            case "grocery_vendor_category_list":
            case "grocery_category_items":
            case "grocery_item_list":
            case "grocery_search_item": return grocery(tag, r);
            case "grocery_updated_detail": return groceryUpdated(r);
            case "support_local_category_list":
            case "support_local_category_items": return supportLocal(tag, r);
            case "support_local_updated_detail": return supportLocalUpdated(r);
            // cart, checkout and orders
            case "add_delivery_address": return addAddress(r);
            case "delivery_address_list": return addressList(r);
            case "delete_user_delivery_address": return deleteAddress(r);
            case "apply_referral_code_new": return applyReferral(r);
            case "checkout": return checkout(r, "food");
            case "grocery_checkout": return checkout(r, "grocery");
            case "support_local_checkout": return checkout(r, "support_local");
            case "donation_checkout": return checkout(r, "donation");
            case "my_order": return myOrders(r);
            case "order_detail":
            case "user_order_detail_new": return orderDetail(r);
            case "cancel_order_new": return cancelOrder(r);
            case "manage_cancel_status": return manageCancelStatus(r);
            case "user_parcel_delivered": return parcelDelivered(r);
            case "delete_order": return deleteOrder(r);
            case "reorder": return reorder(r);
            case "review_food_driver": return reviewFoodDriver(r);
            // payments
            case "paypal_transaction":
            case "success_esewa_transaction":
            case "verify_melderel_payment":
            case "esewa_transaction": return verifyPayment(tag, r);
            case "esewa_payment_info": return esewaInfo(r);
            case "connectips_token":
            case "nic_hash_token": return gatewayToken(tag, r);
            // wallet
            case "bhoj_wallet": return wallet(r);
            case "applywallet": return applyWallet(r);
            case "wallet_load": return walletLoad(r);
            case "wallet_load_transaction":
            case "wallet_esewa_transaction": return walletLoadTransaction(r);
            case "wallet_transfer":
            case "pay_wallet_via_qrcode": return walletTransfer(tag, r);
            case "qr_code_detail": return qrDetail(r);
            case "wallet_partner_list": return res("1", "Wallet partners", st.list("wallet_partners").deepCopy());
            case "user_transaction_history": return transactionHistory(r);
            case "export_user_transaction": return exportTransactions(r);
            // rewards and engagement
            case "get_scratch_card":
            case "get_zone_scratch_card": return getScratchCard(r);
            case "scratch_card_open":
            case "zone_scratch_card_open": return openScratchCard(r);
            case "check_secret_coupon_code": return checkSecretCode(r);
            case "generate_secret_code": return generateSecretCode(r);
            case "refer_friend": return referFriend(r);
            case "notification": return notifications(r);
            default: return null;
        }
    }

    // ================= helpers =================

    static JsonObject res(String status, String message, JsonElement data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("status", status);
        inner.addProperty("message", message);
        if (data != null) {
            inner.add("data", data);
        }
        JsonObject out = new JsonObject();
        out.add("response", inner);
        return out;
    }

    private static JsonObject inner(JsonObject res) {
        return res.getAsJsonObject("response");
    }

    private static final String[] USER = {"user_id", "userid", "customer_id", "customerid", "iuserid", "uid", "id"};

    /** The session token sent with a call: the "sessiontoken" header or a session_token field. */
    private static String token(Req r) {
        String t = r.header("sessiontoken");
        return t.isEmpty() ? r.s("session_token", "sessiontoken", "token_session") : t;
    }

    /** The calling user, or null for a guest; an id with a token that is not the current one is expired. */
    private Store.User user(Req r) {
        String id = r.s(USER);
        Store.User byToken = st.byToken(token(r));
        if (id.isEmpty() || "0".equals(id)) {
            return byToken;
        }
        Store.User u = st.users.get(id);
        if (u == null) {
            return null;
        }
        if (u.token.isEmpty() || !u.token.equals(token(r))) {
            throw new Expired();
        }
        return u;
    }

    private Store.User needUser(Req r) {
        Store.User u = user(r);
        if (u == null) {
            throw new Expired();
        }
        return u;
    }

    private static double[] point(Req r) {
        double lat = r.d("latitude", "lattitude", "lat", "current_latitude");
        double lng = r.d("longitude", "longitutde", "lng", "long", "current_longitude");
        String both = r.s("latlong", "lati_longi", "lat_long", "latlng");
        if ((lat == 0 || lng == 0) && both.contains(",")) {
            String[] p = both.split(",");
            try {
                lat = Double.parseDouble(p[0].trim());
                lng = Double.parseDouble(p[1].trim());
            } catch (NumberFormatException ignored) {
                // no point given
            }
        }
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    private JsonObject userJson(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.addProperty("sessiontoken", u.token);
        d.addProperty("user_name", u.name);
        d.addProperty("user_email", u.email);
        d.addProperty("user_country", u.country);
        d.addProperty("user_phone_no", u.phone);
        d.addProperty("country_code", "+977");
        d.addProperty("user_age", u.age);
        d.addProperty("user_gender", u.gender);
        d.addProperty("vImage", u.image);
        d.addProperty("vThumbImage", u.thumb);
        d.addProperty("verified", u.verified);
        d.addProperty("user_type", u.socialId.isEmpty() ? "1" : "2");
        d.addProperty("call_confirmation", u.callConfirmation);
        d.addProperty("never_ask_me_again", u.neverAsk);
        d.addProperty("referral_code", u.referralCode);
        d.addProperty("wallet_amount", money(u.wallet));
        d.addProperty("user_address", u.address);
        d.addProperty("user_city", u.city);
        return d;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static int page(Req r) {
        return Math.max(0, r.i("page", "page_count", "offset", "pagecount", "iOffset"));
    }

    /** The page of a list (10 a page, page 0 or 1 is the first) with "iNewOffset" and "count" set. */
    private static JsonObject paged(String message, List<JsonObject> all, int page, String emptyMessage) {
        int size = 10;
        int from = Math.max(0, (page <= 1 ? 0 : page - 1) * size);
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            a.add(all.get(i));
        }
        JsonObject out = all.isEmpty() ? res("0", emptyMessage, a) : res("1", message, a);
        inner(out).addProperty("iNewOffset", from + size < all.size() ? (page <= 1 ? 2 : page + 1) : 0);
        inner(out).addProperty("count", all.size());
        return out;
    }

    // ================= account =================

    private JsonObject signup(Req r) {
        String email = r.s("email", "user_email");
        String social = r.s("social_id", "socialid", "facebook_id", "google_id", "twitter_id");
        if (email.isEmpty() && social.isEmpty()) {
            return res("0", "Please enter your email address.", null);
        }
        Store.User u = email.isEmpty() ? null : st.byEmail(email);
        if (u == null && !social.isEmpty()) {
            u = st.bySocial(social);
        }
        if (u != null && (social.isEmpty() || !social.equals(u.socialId))) {
            return res("0", "This email address is already registered.", null);
        }
        if (u == null) {
            u = st.newUser(r.s("name", "user_name", "first_name"), email);
        }
        u.password = social.isEmpty() ? r.s("password", "user_password") : "";
        u.phone = r.s("phone", "user_phone_no", "phone_no", "mobile");
        u.country = r.s("country", "user_country", "city");
        u.age = r.s("dob", "user_age", "birth_date");
        u.gender = r.s("gender", "user_gender");
        u.address = r.s("address");
        u.latitude = r.s("latitude");
        u.longitude = r.s("longitude");
        if (!social.isEmpty()) {
            u.socialId = social;
            u.image = r.s("image", "vImage", "image_url");
            u.thumb = u.image;
            u.verified = "1";
            st.newSession(u);
            return res("1", "Your account has been created.", userJson(u));
        }
        if (u.password.isEmpty()) {
            st.users.remove(u.id);
            return res("0", "Please enter a password.", null);
        }
        st.issueCode(u.email, 4);
        st.codes.put(u.id, st.codes.get(u.email.toLowerCase()));
        st.newSession(u);
        return res("1", "We have sent a verification code to " + u.email + ".", userJson(u));
    }

    private Store.User byIdOrEmail(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            u = st.byEmail(r.s("email", "user_email"));
        }
        return u;
    }

    private JsonObject signupVerification(Req r) {
        Store.User u = byIdOrEmail(r);
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        String code = r.s("verification_code", "code", "verify_code", "otp", "activation_code");
        String expected = st.codes.get(u.email.toLowerCase());
        if (expected == null || !expected.equals(code)) {
            return res("0", "The verification code is not correct.", null);
        }
        u.verified = "1";
        if (u.token.isEmpty()) {
            st.newSession(u);
        }
        st.codes.remove(u.email.toLowerCase());
        return res("1", "Your account has been verified.", userJson(u));
    }

    private JsonObject resendVerification(Req r) {
        Store.User u = byIdOrEmail(r);
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        if ("1".equals(u.verified)) {
            return res("0", "Your account is already verified.", null);
        }
        String code = st.issueCode(u.email, 4);
        st.codes.put(u.id, code);
        return res("1", "A new verification code has been sent to " + u.email + ".", null);
    }

    private JsonObject login(Req r) {
        String email = r.s("email", "user_email");
        String social = r.s("social_id", "socialid", "facebook_id", "google_id", "twitter_id");
        Store.User u;
        if (!social.isEmpty() && !r.has("password")) {
            u = st.bySocial(social);
            if (u == null && !email.isEmpty()) {
                u = st.byEmail(email);
                if (u != null) {
                    u.socialId = social;
                }
            }
            if (u == null) {
                return res("2", "No account is linked to this login yet. Please sign up.", null);
            }
        } else {
            u = st.byEmail(email);
            if (u == null) {
                return res("0", "This email address is not registered.", null);
            }
            if (!u.password.equals(r.s("password", "user_password"))) {
                return res("0", "The password is not correct.", null);
            }
            if (!"1".equals(u.verified)) {
                st.codes.put(u.id, st.issueCode(u.email, 4));
                return res("0", "Please verify your email address first. A new code has been sent.", null);
            }
        }
        st.newSession(u);
        return res("1", "Login successful.", userJson(u));
    }

    private JsonObject logout(Req r) {
        Store.User u = needUser(r);
        u.token = "";
        return res("1", "You have been logged out.", null);
    }

    private JsonObject forgotPassword(Req r) {
        Store.User u = st.byEmail(r.s("email", "user_email"));
        if (u == null) {
            return res("0", "This email address is not registered.", null);
        }
        String code = st.issueCode(u.email, 6);
        JsonObject d = new JsonObject();
        d.addProperty("random_key", Integer.toHexString(code.hashCode()));
        d.addProperty("user_id", u.id);
        return res("1", "We have sent a code to reset your password to " + u.email + ".", d);
    }

    private JsonObject resetPassword(Req r) {
        String password = r.s("password", "new_password", "newpassword");
        String code = r.s("verification_code", "code", "verify_code", "random_key", "forgot_code", "email");
        for (Store.User u : st.users.values()) {
            String expected = st.codes.get(u.email.toLowerCase());
            if (expected != null && expected.equals(code) && expected.length() == 6) {
                if (password.isEmpty()) {
                    return res("0", "Please enter a new password.", null);
                }
                u.password = password;
                u.token = "";
                st.codes.remove(u.email.toLowerCase());
                return res("1", "Your password has been reset. Please log in.", null);
            }
        }
        return res("0", "The verification code is not correct.", null);
    }

    private JsonObject changePassword(Req r) {
        Store.User u = needUser(r);
        if (!u.password.equals(r.s("old_password", "oldpassword", "current_password"))) {
            return res("0", "Your old password is not correct.", null);
        }
        String np = r.s("new_password", "newpassword", "password");
        if (np.length() < 6) {
            return res("0", "The new password must have at least 6 characters.", null);
        }
        u.password = np;
        return res("1", "Your password has been changed.", null);
    }

    private JsonObject uploadImage(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        if (!r.files.isEmpty()) {
            u.image = "/uploads/users/" + u.id + "-" + (r.files.values().iterator().next().length) + ".jpg";
            u.thumb = u.image.replace(".jpg", "-thumb.jpg");
        } else if (r.has("image", "vImage", "image_url")) {
            u.image = r.s("image", "vImage", "image_url");
            u.thumb = u.image;
        }
        JsonObject d = userJson(u);
        d.addProperty("image", u.image);
        return res("1", "Your photo has been saved.", d);
    }

    private JsonObject editProfile(Req r) {
        Store.User u = needUser(r);
        if (r.has("name")) {
            u.name = r.s("name");
        }
        if (r.has("address")) {
            u.address = r.s("address");
        }
        if (r.has("city")) {
            u.city = r.s("city");
        }
        if (r.has("phone")) {
            u.phone = r.s("phone");
        }
        if (r.has("latitude")) {
            u.latitude = r.s("latitude");
            u.longitude = r.s("longitude");
        }
        return res("1", "Your profile has been updated.", userJson(u));
    }

    private JsonObject userDetail(Req r) {
        Store.User u = st.byToken(token(r));
        if (u == null) {
            throw new Expired();
        }
        return res("1", "User detail", userJson(u));
    }

    private JsonObject userVersion(Req r) {
        Store.User u = st.byToken(token(r));
        if (u != null) {
            u.buildVersion = r.s("build_version");
            u.deviceType = r.s("device_type");
        }
        return res("1", "Version saved.", null);
    }

    private JsonObject deviceInfo(Req r) {
        String device = r.s("device_token", "devicetoken", "token", "gcm_token", "fcm_token");
        if (device.isEmpty()) {
            return res("0", "No device token was sent.", null);
        }
        st.deviceTokens.put(device, r.s(USER));
        return res("1", "Device registered.", null);
    }

    private JsonObject getSessionToken(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        if (u.token.isEmpty() || !u.token.equals(token(r))) {
            return res("15", "Your session has expired. Please log in again.", null);
        }
        return res("1", "Session token", new com.google.gson.JsonPrimitive(u.token));
    }

    private JsonObject checkSessionToken(Req r) {
        Store.User u = st.users.get(r.s(USER));
        boolean valid = u != null && !u.token.isEmpty() && u.token.equals(token(r));
        JsonObject out = res(valid ? "1" : "0", valid ? "Session is valid." : "Your session has expired.", null);
        inner(out).addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return out;
    }

    private JsonObject sendOtp(Req r) {
        Store.User u = needUser(r);
        String phone = r.s("phone", "phone_no", "mobile_number", "mobile", "user_phone_no");
        if (!phone.matches("\\+?[0-9]{7,15}")) {
            return res("0", "Please enter a valid phone number.", null);
        }
        u.otpPhone = phone;
        u.otp = st.issueCode(phone, 4);
        st.codes.put(u.id, u.otp);
        return res("1", "We have sent a code to " + phone + ".", null);
    }

    private JsonObject verifyOtp(Req r) {
        Store.User u = needUser(r);
        if (u.otp.isEmpty() || !u.otp.equals(r.s("otp", "code", "verification_code"))) {
            return res("0", "The code is not correct.", null);
        }
        u.otp = "";
        u.phone = u.otpPhone;
        u.verified = "1";
        return res("1", "Your phone number has been verified.", userJson(u));
    }

    // ================= settings, texts =================

    private JsonObject forceUpdate(Req r) {
        JsonObject d = new JsonObject();
        String latest = str(st.settings, "latest_version");
        d.addProperty("version", latest);
        d.addProperty("android_version", latest);
        d.addProperty("force_update", str(st.settings, "force_update"));
        d.addProperty("is_force_update", str(st.settings, "force_update"));
        return res("1", "Version details", d);
    }

    private JsonObject globalSetting() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.settings.getAsJsonArray("global")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("added_date", "2024-01-01 00:00:00");
            a.add(g);
        }
        return res("1", "Global settings", a);
    }

    private JsonObject currencyDetails() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.settings.getAsJsonArray("currency")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("currency_rate", str(c, "rate"));
            c.addProperty("npr_rate", money(1 / num(c, "rate")));
            a.add(c);
        }
        return res("1", "Currency details", a);
    }

    private JsonObject text(String key) {
        JsonObject d = new JsonObject();
        d.addProperty("description", str(st.settings, key));
        d.addProperty("content", str(st.settings, key));
        JsonArray a = new JsonArray();
        a.add(d);
        return res("1", key, a);
    }

    private JsonObject contactUs(Req r) {
        String email = r.s("email");
        String message = r.s("message", "comment");
        if (!email.contains("@") || message.isEmpty()) {
            return res("0", "Please enter your email address and a message.", null);
        }
        JsonObject m = new JsonObject();
        m.addProperty("name", r.s("name"));
        m.addProperty("email", email);
        m.addProperty("phone", r.s("phone"));
        m.addProperty("service", r.s("service", "subject"));
        m.addProperty("message", message);
        m.addProperty("dt_added", Store.now());
        st.contactMessages.add(m);
        return res("1", "Thank you, we will get back to you soon.", null);
    }

    private JsonObject deliveryCharges(Req r) {
        JsonArray bands = st.settings.getAsJsonArray("delivery_charges").deepCopy();
        double[] p = point(r);
        String resId = r.s("restaurant_id", "res_id", "store_id");
        JsonObject out = res("1", "Delivery charges", bands);
        if (p != null && !resId.isEmpty() && st.restaurant(resId) != null) {
            JsonObject res = st.restaurant(resId);
            double km = Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude"));
            double c = st.restaurantDeliveryCharge(res, km);
            inner(out).addProperty("distance", money(km));
            inner(out).addProperty("delivery_charge", c < 0 ? "" : money(c));
            if (c < 0) {
                inner(out).addProperty("status", "0");
                inner(out).addProperty("message", "Sorry, we don't deliver this far from the restaurant.");
            }
        }
        inner(out).add("delivery_charge_list", bands.deepCopy());
        String[] range = st.setting("delivery_distance_range", "1,10").split(",");
        inner(out).addProperty("min_distance", range[0]);
        inner(out).addProperty("max_distance", range[range.length - 1]);
        return out;
    }

    private JsonObject shippingCharge(Req r) {
        String zone = r.s("zone", "shipping_zone", "type");
        JsonObject s = st.settings.getAsJsonObject("shipping_charges");
        JsonObject d = new JsonObject();
        boolean outside = "2".equals(zone) || "outside".equalsIgnoreCase(zone);
        d.addProperty("zone", outside ? "outside" : "inside");
        d.addProperty("shipping_charge", str(s, outside ? "outside" : "inside"));
        return res("1", "Shipping charge", d);
    }

    private JsonObject deliveryPopup(Req r) {
        JsonObject h = st.settings.getAsJsonObject("holiday");
        JsonObject d = new JsonObject();
        int flag = (int) num(h, "flag");
        double[] p = point(r);
        JsonObject loc = p == null ? null : st.nearestLocation(p[0], p[1]);
        boolean outside = loc != null && Store.km(p[0], p[1], num(loc, "latitude"), num(loc, "longitude")) > 30;
        d.addProperty("flag", flag == 1 ? 1 : 0);
        d.addProperty("title", flag == 1 ? str(h, "title") : "");
        d.addProperty("message", flag == 1 ? str(h, "message") : outside ? "We don't deliver to your area yet." : "");
        d.addProperty("is_deliverable", outside ? "0" : "1");
        return res("1", flag == 1 ? str(h, "message") : "Delivery is open.", d);
    }

    private JsonObject advertise(String tag, Req r) {
        String screen = "grocery_advertise".equals(tag) || "1".equals(r.s("is_grocery")) ? "grocery" : "delivery";
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("advertise")) {
            JsonObject ad = e.getAsJsonObject();
            if (!"advertise".equals(tag) && !screen.equals(str(ad, "screen"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(ad, "id"));
            o.addProperty("advertise_id", str(ad, "id"));
            o.addProperty("advertise_name", str(ad, "name"));
            o.addProperty("advertise_image", str(ad, "image"));
            o.addProperty("full_image", str(ad, "image"));
            o.addProperty("image", str(ad, "image"));
            o.addProperty("advertise_url", str(ad, "url"));
            o.addProperty("restaurant_id", str(ad, "restaurant_id"));
            o.addProperty("advertise_screen", str(ad, "screen"));
            o.addProperty("status", "1");
            o.addProperty("dt_added", "2024-01-01 00:00:00");
            o.addProperty("dt_updated", "2024-01-01 00:00:00");
            a.add(o);
        }
        return a.size() == 0 ? res("0", "No advertisement.", a) : res("1", "Advertisements", a);
    }

    // ================= locations and restaurants =================

    private JsonObject locationJson(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(l, "id"));
        o.addProperty("location_id", str(l, "id"));
        o.addProperty("name", str(l, "name"));
        o.addProperty("location_name", str(l, "name"));
        o.addProperty("latitude", str(l, "latitude"));
        o.addProperty("longitude", str(l, "longitude"));
        o.addProperty("is_grocery", str(l, "is_grocery"));
        return o;
    }

    private JsonObject locationList() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("locations")) {
            a.add(locationJson(e.getAsJsonObject()));
        }
        return res("1", "Locations", a);
    }

    private JsonObject locationName(Req r) {
        String k = r.s("keyword", "search", "location", "name").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("locations")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "name").toLowerCase().contains(k) || str(l, "address").toLowerCase().contains(k)) {
                a.add(locationJson(l));
            }
        }
        return a.size() == 0 ? res("0", "No location found.", a) : res("1", "Locations", a);
    }

    private JsonObject restaurantName(Req r) {
        String k = r.s("keyword", "search", "restaurant_name", "name").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (str(res, "name").toLowerCase().contains(k)) {
                JsonObject o = new JsonObject();
                o.addProperty("res_id", str(res, "id"));
                o.addProperty("res_name", str(res, "name"));
                a.add(o);
            }
        }
        return a.size() == 0 ? res("0", "No restaurant found.", a) : res("1", "Restaurants", a);
    }

    private String cuisineName(String id) {
        JsonObject c = null;
        for (JsonElement e : st.list("cuisines")) {
            if (str(e.getAsJsonObject(), "cuisine_id").equals(id)) {
                c = e.getAsJsonObject();
            }
        }
        return c == null ? "" : str(c, "cuisine_name");
    }

    /** A restaurant as the delivery lists show it, with distance and delivery charge from the point. */
    private JsonObject restaurantJson(JsonObject res, double[] p, String time) {
        JsonObject o = new JsonObject();
        double km = p == null ? 0 : Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude"));
        double charge = st.restaurantDeliveryCharge(res, km);
        o.addProperty("restaurant_id", str(res, "id"));
        o.addProperty("restaurant_name", str(res, "name"));
        o.addProperty("restaurant_image", str(res, "image"));
        o.addProperty("restaurant_address1", str(res, "address1"));
        o.addProperty("restaurant_address2", str(res, "address2"));
        o.addProperty("city", str(res, "city"));
        o.addProperty("latitude", str(res, "latitude"));
        o.addProperty("longitude", str(res, "longitude"));
        o.addProperty("cuisine", str(res, "cuisine_id"));
        o.addProperty("cuisine_name", cuisineName(str(res, "cuisine_id")));
        o.addProperty("delivery_time", str(res, "delivery_time"));
        o.addProperty("distance", String.format(Locale.US, "%.2f", km));
        o.addProperty("res_avg_rate", str(res, "avg_rate"));
        o.addProperty("price_range", str(res, "price_range"));
        o.addProperty("open_close", st.isOpen(res, time) ? "open" : "close");
        o.add("open_close_time", res.getAsJsonArray("hours").deepCopy());
        o.addProperty("shipping_charges", charge < 0 ? "" : money(charge));
        o.addProperty("shipping_type", "1");
        o.addProperty("is_fixed_charge", str(res, "is_fixed_charge"));
        o.addProperty("fixed_distance_charges", str(res, "fixed_distance_charges"));
        o.addProperty("new_restaurant", str(res, "new_restaurant"));
        o.addProperty("daily_deal_discount", res.getAsJsonArray("special").size() > 0 ? "10" : "0");
        o.addProperty("min_order_amount", (int) num(res, "min_order_amount"));
        o.addProperty("priority", str(res, "priority"));
        o.addProperty("location_id", str(res, "location_id"));
        return o;
    }

    /** Restaurants of a location (or near a point), filtered by keyword and cuisines, sorted as asked. */
    private List<JsonObject> restaurants(Req r, String keyword) {
        double[] p = point(r);
        String loc = r.s("location_id", "branch_id", "locationid");
        String cuisines = r.s("cuisines", "cuisine_id", "cuisine");
        String time = r.s("delivery_time", "time");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (!loc.isEmpty() && !loc.equals("0") && !loc.equals(str(res, "location_id"))) {
                continue;
            }
            if (loc.isEmpty() && p != null && Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude")) > 30) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !matches(res, keyword)) {
                continue;
            }
            if (!cuisines.isEmpty() && !("," + cuisines.replace(" ", "") + ",").contains("," + str(res, "cuisine_id") + ",")) {
                continue;
            }
            list.add(restaurantJson(res, p, time));
        }
        String sort = r.s("sort_by", "sortby", "search_type", "searchtype", "sort").toLowerCase();
        list.sort((a, b) -> {
            int open = Boolean.compare("close".equals(str(a, "open_close")), "close".equals(str(b, "open_close")));
            if (open != 0) {
                return open;
            }
            if (sort.contains("rat") || sort.contains("popular")) {
                return Double.compare(num(b, "res_avg_rate"), num(a, "res_avg_rate"));
            }
            if (sort.contains("alpha") || sort.contains("name")) {
                return str(a, "restaurant_name").compareTo(str(b, "restaurant_name"));
            }
            if (sort.contains("near") || sort.contains("distance")) {
                return Double.compare(num(a, "distance"), num(b, "distance"));
            }
            return Double.compare(num(a, "priority"), num(b, "priority"));
        });
        return list;
    }

    private boolean matches(JsonObject res, String keyword) {
        String k = keyword.toLowerCase();
        if (str(res, "name").toLowerCase().contains(k) || cuisineName(str(res, "cuisine_id")).toLowerCase().contains(k)) {
            return true;
        }
        for (JsonElement c : res.getAsJsonArray("menu")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                if (str(i.getAsJsonObject(), "name").toLowerCase().contains(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject deliveryList(Req r, String keyword) {
        user(r);
        JsonObject out = paged("Restaurants", restaurants(r, keyword), page(r), "No restaurant found for this location.");
        String[] range = st.setting("delivery_distance_range", "1,10").split(",");
        inner(out).addProperty("inside_zone", range[0]);
        inner(out).addProperty("outside_zone", range[range.length - 1]);
        return out;
    }

    private JsonObject searchRestaurant(Req r) {
        user(r);
        String k = r.s("keyword", "search_keyword", "search");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : restaurants(r, k)) {
            JsonObject s = new JsonObject();
            s.addProperty("restaurant_id", str(o, "restaurant_id"));
            s.addProperty("restaurant_name", str(o, "restaurant_name"));
            s.addProperty("name", str(o, "restaurant_name"));
            s.addProperty("type", "restaurant");
            list.add(s);
        }
        return paged("Search result", list, page(r), "No restaurant matches \"" + k + "\".");
    }

    private JsonObject deliveryHomePage(Req r) {
        user(r);
        String loc = r.s("location_id", "branch_id");
        double[] p = point(r);
        if (p == null && st.location(loc) != null) {
            p = new double[]{num(st.location(loc), "latitude"), num(st.location(loc), "longitude")};
        }
        JsonObject d = new JsonObject();
        JsonArray cuisines = st.list("cuisines").deepCopy();
        d.add("food_category", cuisines);
        d.add("cuisine_list", cuisines.deepCopy());
        JsonArray fresh = new JsonArray();
        JsonArray favourite = new JsonArray();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (!loc.isEmpty() && !loc.equals(str(res, "location_id"))) {
                continue;
            }
            JsonObject o = restaurantJson(res, p, "");
            if ("1".equals(str(res, "new_restaurant"))) {
                fresh.add(o);
            }
            if ("1".equals(str(res, "featured"))) {
                favourite.add(o.deepCopy());
            }
        }
        d.add("new_restaurant", fresh);
        d.add("my_favorite", favourite);
        d.add("daily_deals", zoneItems(loc, "daily", p));
        d.add("special_deals", zoneItems(loc, "special", p));
        d.add("teacher_zone", zoneItems(loc, "teacher", p));
        d.add("signature_dishes", zoneItems(loc, "signature", p));
        d.add("combo_offer", zoneItems(loc, "combo", p));
        JsonArray shops = new JsonArray();
        for (JsonElement e : st.list("support_local")) {
            JsonObject s = e.getAsJsonObject();
            if (loc.isEmpty() || loc.equals(str(s, "location_id"))) {
                shops.add(supportShopJson(s));
            }
        }
        d.add("support_local", shops);
        return res("1", "Delivery home", d);
    }

    /** The zone offers ("special", "daily", ...) of a location as menu items with offer prices. */
    private JsonArray zoneItems(String loc, String zone, double[] p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (!loc.isEmpty() && !loc.equals(str(res, "location_id"))) {
                continue;
            }
            for (JsonElement s : res.getAsJsonArray("special")) {
                JsonObject sp = s.getAsJsonObject();
                if (!zone.equals(str(sp, "zone"))) {
                    continue;
                }
                JsonObject item = st.menuItem(res, str(sp, "item_id"));
                JsonObject o = menuItemJson(item, str(res, "id"));
                o.addProperty("strike_price", str(item, "price"));
                o.addProperty("price", str(sp, "price"));
                o.addProperty("zone_type", zoneType(zone));
                o.addProperty("item_type", zoneType(zone));
                o.addProperty("type", zoneType(zone));
                o.addProperty("restaurant_name", str(res, "name"));
                o.addProperty("restaurant_image", str(res, "image"));
                o.addProperty("open_close", st.isOpen(res, "") ? "open" : "close");
                double km = p == null ? 0 : Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude"));
                o.addProperty("distance", String.format(Locale.US, "%.2f", km));
                a.add(o);
            }
        }
        return a;
    }

    private static String zoneType(String zone) {
        switch (zone) {
            case "special": return "1";
            case "daily": return "2";
            case "signature": return "3";
            case "teacher": return "4";
            case "combo": return "5";
            default: return "0";
        }
    }

    private JsonObject zoneList(Req r, String zone) {
        user(r);
        double[] p = point(r);
        JsonArray a = zoneItems(r.s("location_id", "branch_id"), zone, p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return paged("Offers", list, page(r), "No offers today.");
    }

    private JsonObject menuItemJson(JsonObject item, String resId) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", str(item, "item_id"));
        o.addProperty("id", str(item, "item_id"));
        o.addProperty("name", str(item, "name"));
        o.addProperty("item_name", str(item, "name"));
        o.addProperty("price", str(item, "price"));
        o.addProperty("strike_price", str(item, "strike_price"));
        o.addProperty("ingredients", str(item, "ingredients"));
        // In a menu the app keeps an item's own id under "category_id" (its cart key) and the
        // section under "parent_id"; "type" is the order type (0 menu, 1-5 zone offers).
        o.addProperty("type", "0");
        o.addProperty("is_veg", str(item, "veg"));
        o.addProperty("size", str(item, "size"));
        o.addProperty("image", "/img/items/" + str(item, "item_id") + ".jpg");
        o.addProperty("category_id", str(item, "item_id"));
        o.addProperty("parent_id", str(item, "category_id"));
        o.addProperty("restaurant_id", resId);
        o.addProperty("status", "1");
        o.addProperty("zone_type", "0");
        o.addProperty("item_type", "0");
        return o;
    }

    /** The restaurant with its menu: categories ("menu_detail") each with its items ("sub_category"). */
    private JsonObject menuDetail(Req r, boolean updatesOnly) {
        user(r);
        String id = r.s("restaurant_id", "res_id", "branch_id", "resid");
        JsonObject res = st.restaurant(id);
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        double[] p = point(r);
        String category = r.s("category_id", "categoryid");
        JsonObject d = restaurantJson(res, p, r.s("time", "delivery_time"));
        d.addProperty("vat", str(res, "vat"));
        d.addProperty("service_charge_type", str(res, "service_charge_type"));
        d.addProperty("service_charge_value", str(res, "service_charge_value"));
        d.addProperty("other_charge_type", str(res, "other_charge_type"));
        d.addProperty("other_charge_value", str(res, "other_charge_value"));
        d.addProperty("delivery_option_type", "1");
        d.addProperty("open_close_today_tomorrow", st.isOpen(res, "") ? "open" : "close");
        d.addProperty("today_tomorrow_type", "0");
        JsonArray menu = new JsonArray();
        for (JsonElement c : res.getAsJsonArray("menu")) {
            JsonObject cat = c.getAsJsonObject();
            if (!category.isEmpty() && !category.equals("0") && !category.equals(str(cat, "category_id"))) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("name", str(cat, "name"));
            m.addProperty("category_id", str(cat, "category_id"));
            m.addProperty("status", "1");
            m.addProperty("min_order_amount", str(res, "min_order_amount"));
            m.addProperty("shipping_charges", str(d, "shipping_charges"));
            JsonArray items = new JsonArray();
            for (JsonElement i : cat.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("category_id", str(cat, "category_id"));
                items.add(menuItemJson(item, id));
            }
            m.add("sub_category", items);
            menu.add(m);
        }
        d.add("menu_detail", menu);
        d.add("grocery_detail", new JsonArray());
        JsonObject out = res(updatesOnly ? "1" : "1", str(res, "name"), d);
        inner(out).addProperty("iNewOffset", 0);
        return out;
    }

    private JsonObject restaurantDeliveryDetail(Req r) {
        JsonObject res = st.restaurant(r.s("restaurant_id", "res_id", "resid", "id"));
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        JsonObject d = restaurantJson(res, null, "");
        d.addProperty("phone", str(res, "phone"));
        d.addProperty("email", str(res, "email"));
        d.addProperty("website", str(res, "website"));
        d.addProperty("min_order_amount", str(res, "min_order_amount"));
        d.add("reviews", arr(st.reviews.getOrDefault(str(res, "id"), new ArrayList<>())));
        return res("1", str(res, "name"), d);
    }

    private JsonObject openClose(Req r, boolean grocery) {
        String id = r.s("res_id", "restaurant_id", "vendor_id", "store_id", "grocery_vendor_id");
        JsonObject store = grocery ? st.find("grocery_vendors", id) : st.restaurant(id);
        if (store == null && grocery) {
            store = st.find("support_local", id);
        }
        JsonObject d = new JsonObject();
        boolean open;
        if (store == null) {
            if (!grocery) {
                return res("0", "Restaurant not found.", null);
            }
            open = true;
        } else {
            open = store.has("hours") ? st.isOpen(store, r.s("time")) : !"1".equals(str(store, "closed"));
        }
        boolean tomorrow = r.s("type", "day_type").toLowerCase().contains("tomorrow") || "1".equals(r.s("type"));
        if (tomorrow && store != null && !"1".equals(str(store, "closed"))) {
            open = store.has("hours") ? st.isOpen(store, r.s("time").isEmpty() ? "12:00" : r.s("time")) : true;
        }
        d.addProperty("open_close", open ? "open" : "close");
        JsonObject loc = store == null ? null : st.location(str(store, "location_id"));
        d.addProperty("is_grocery", loc != null && "1".equals(str(loc, "is_grocery")) ? 1 : 0);
        return res("1", open ? "Open" : "The store is closed at this time.", d);
    }

    private JsonObject reviewList(Req r) {
        String id = r.s("restaurant_id", "res_id", "resid");
        List<JsonObject> list = st.reviews.getOrDefault(id, new ArrayList<>());
        JsonObject out = res(list.isEmpty() ? "0" : "1", list.isEmpty() ? "No reviews yet." : "Reviews", arr(list));
        double sum = 0;
        for (JsonObject o : list) {
            sum += num(o, "rating");
        }
        inner(out).addProperty("avg_rating", list.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / list.size()));
        return out;
    }

    private JsonObject reviewAdd(Req r) {
        Store.User u = needUser(r);
        String id = r.s("restaurant_id", "res_id", "resid");
        if (st.restaurant(id) == null) {
            return res("0", "Restaurant not found.", null);
        }
        double rating = r.d("rating", "rate", "res_rating");
        if (rating < 1 || rating > 5) {
            return res("0", "Please give a rating from 1 to 5.", null);
        }
        List<JsonObject> list = st.reviews.computeIfAbsent(id, k -> new ArrayList<>());
        list.removeIf(o -> u.id.equals(str(o, "user_id")));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("user_email", u.email);
        o.addProperty("vImage", u.image);
        o.addProperty("rating", String.valueOf(rating));
        o.addProperty("review", r.s("review", "comment"));
        o.addProperty("dt_added", Store.now());
        list.add(0, o);
        double sum = 0;
        for (JsonObject x : list) {
            sum += num(x, "rating");
        }
        JsonObject d = new JsonObject();
        d.addProperty("res_avg_rate", String.format(Locale.US, "%.1f", sum / list.size()));
        return res("1", "Thank you for your rating.", d);
    }

    // ================= deals mode =================

    private JsonObject dealJson(JsonObject res, JsonObject deal, double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("res_id", str(res, "id"));
        o.addProperty("res_name", str(res, "name"));
        o.addProperty("res_add1", str(res, "address1"));
        o.addProperty("res_add2", str(res, "address2"));
        o.addProperty("res_city", str(res, "city"));
        o.addProperty("res_state", str(res, "state"));
        o.addProperty("res_country", str(res, "country"));
        o.addProperty("res_phone_num", str(res, "phone"));
        o.addProperty("res_email", str(res, "email"));
        o.addProperty("res_website", str(res, "website"));
        o.addProperty("res_photo", str(res, "image"));
        o.addProperty("res_avg_rate", str(res, "avg_rate"));
        o.addProperty("res_price_range", str(res, "price_range"));
        o.addProperty("res_desc", cuisineName(str(res, "cuisine_id")) + " food");
        o.addProperty("cui_id", str(res, "cuisine_id"));
        o.addProperty("vLatitude", str(res, "latitude"));
        o.addProperty("vLongitude", str(res, "longitude"));
        o.addProperty("eFeatured", "1".equals(str(res, "featured")) ? "Yes" : "No");
        double km = p == null ? 0 : Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude"));
        o.addProperty("distance", String.format(Locale.US, "%.2f", km));
        o.addProperty("res_logo", str(res, "image"));
        o.addProperty("res_beverages", res.getAsJsonArray("deals").toString().contains("beverage") ? "1" : "0");
        o.addProperty("res_add_date", "2024-01-01 00:00:00");
        o.addProperty("famous", str(res, "featured"));
        o.addProperty("ePriority", str(res, "priority"));
        o.addProperty("cuisine_name", cuisineName(str(res, "cuisine_id")));
        o.addProperty("hour_am", str(res.getAsJsonArray("hours").get(0).getAsJsonObject(), "from_time"));
        o.addProperty("hour_pm", str(res.getAsJsonArray("hours").get(0).getAsJsonObject(), "to_time"));
        o.addProperty("res_menu_name", str(res, "name") + " menu");
        o.addProperty("delivery_option_type", "1");
        if (deal != null) {
            o.addProperty("res_coupon_id", str(deal, "deal_id"));
            o.addProperty("coupon_name", str(deal, "title"));
            o.addProperty("coupon_unique_name", "C" + str(deal, "deal_id"));
            o.addProperty("coupon_desc1", str(deal, "description"));
            o.addProperty("coupon1_status", "1");
            o.addProperty("coupon_used", "0");
            o.addProperty("coupon_add_date", str(deal, "start"));
            o.addProperty("expire_date", str(deal, "end"));
            o.addProperty("expire_status", str(deal, "end").compareTo(Store.now()) < 0 ? "1" : "0");
            o.addProperty("type", str(deal, "deal_type"));
            o.addProperty("deal_id", str(deal, "deal_id"));
            o.addProperty("coupon_id", str(deal, "deal_id"));
            o.addProperty("coupon1", str(deal, "title"));
            o.addProperty("deal_title", str(deal, "title"));
            o.addProperty("deal_description", str(deal, "description"));
            o.addProperty("deal_type", str(deal, "deal_type"));
            o.addProperty("discount", str(deal, "discount"));
            o.addProperty("start_date", str(deal, "start"));
            o.addProperty("end_date", str(deal, "end"));
        }
        return o;
    }

    private JsonObject deals(String tag, Req r) {
        user(r);
        double[] p = point(r);
        String keyword = r.s("keyword", "search");
        String cuisines = r.s("cuisines", "cuisine_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (keyword.length() > 0 && !matches(res, keyword)) {
                continue;
            }
            if (!cuisines.isEmpty() && !("," + cuisines + ",").contains("," + str(res, "cuisine_id") + ",")) {
                continue;
            }
            for (JsonElement de : res.getAsJsonArray("deals")) {
                JsonObject deal = de.getAsJsonObject();
                String kind = str(deal, "kind");
                boolean take;
                switch (tag) {
                    case "featured": take = "featured".equals(kind) || "1".equals(str(res, "featured")); break;
                    case "latest": take = "latest".equals(kind); break;
                    case "beverages": take = "beverage".equals(kind); break;
                    case "partnerdeal": take = "partner".equals(kind); break;
                    case "deals_near_me": take = p == null || Store.km(p[0], p[1], num(res, "latitude"), num(res, "longitude")) < 10; break;
                    default: take = true;
                }
                if (take) {
                    list.add(dealJson(res, deal, p));
                }
            }
        }
        if ("deals_near_me".equals(tag) || r.s("sort_by", "sortby").toLowerCase().contains("dist")) {
            list.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
        }
        return paged("Deals", list, page(r), "No deals found.");
    }

    private JsonObject restaurantDetail(Req r) {
        user(r);
        JsonObject res = st.restaurant(r.s("restaurant_id", "res_id", "resturant_id", "resid"));
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        JsonObject d = dealJson(res, res.getAsJsonArray("deals").size() > 0 ? res.getAsJsonArray("deals").get(0).getAsJsonObject() : null, point(r));
        JsonArray deals = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("deals")) {
            deals.add(dealJson(res, e.getAsJsonObject(), point(r)));
        }
        d.add("deals", deals);
        JsonArray review = new JsonArray();
        for (JsonObject rv : st.reviews.getOrDefault(str(res, "id"), new ArrayList<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("user_name", str(rv, "user_name"));
            o.addProperty("user_email", str(rv, "user_email"));
            o.addProperty("review_star", str(rv, "rating"));
            o.addProperty("user_comment", str(rv, "review"));
            review.add(o);
        }
        d.add("review", review);
        return res("1", str(res, "name"), d);
    }

    private JsonObject findDeal(String dealId, JsonObject[] resOut) {
        for (JsonElement e : st.list("restaurants")) {
            for (JsonElement de : e.getAsJsonObject().getAsJsonArray("deals")) {
                if (str(de.getAsJsonObject(), "deal_id").equals(dealId)) {
                    resOut[0] = e.getAsJsonObject();
                    return de.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** "getcoupon": the deals the user saved, as coupons. */
    private JsonObject getCoupon(Req r) {
        Store.User u = needUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (String id : u.savedDeals) {
            JsonObject[] res = new JsonObject[1];
            JsonObject deal = findDeal(id, res);
            if (deal != null) {
                list.add(dealJson(res[0], deal, point(r)));
            }
        }
        return res(list.isEmpty() ? "0" : "1", list.isEmpty() ? "You have no coupons yet." : "Coupons", arr(list));
    }

    /** "savecoupon" saves a deal (or lists saved ones without a deal id); "redeemcoupon" lists the redeemed. */
    private JsonObject myDeals(Req r, boolean saved) {
        Store.User u = needUser(r);
        String dealId = r.s("deal_id", "coupon_id", "dealid");
        List<String> ids = saved ? u.savedDeals : u.redeemedDeals;
        String msg = saved ? "Saved deals" : "Redeemed deals";
        if (saved && !dealId.isEmpty()) {
            JsonObject[] res = new JsonObject[1];
            if (findDeal(dealId, res) == null) {
                return res("0", "Deal not found.", null);
            }
            if (u.savedDeals.contains(dealId)) {
                return res("0", "You have already saved this deal.", null);
            }
            u.savedDeals.add(dealId);
            msg = "The deal has been saved.";
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject[] res = new JsonObject[1];
            JsonObject deal = findDeal(id, res);
            if (deal != null) {
                list.add(dealJson(res[0], deal, point(r)));
            }
        }
        return list.isEmpty() ? res("0", saved ? "You have no saved deals." : "You have not redeemed any deal.", arr(list))
                : res("1", msg, arr(list));
    }

    private JsonObject redeemDeal(Req r) {
        Store.User u = needUser(r);
        String dealId = r.s("deal_id", "coupon_id", "dealid");
        JsonObject[] res = new JsonObject[1];
        JsonObject deal = findDeal(dealId, res);
        if (deal == null) {
            return res("0", "Deal not found.", null);
        }
        if (u.redeemedDeals.contains(dealId)) {
            return res("0", "You have already redeemed this deal.", null);
        }
        u.redeemedDeals.add(dealId);
        u.savedDeals.remove(dealId);
        JsonObject d = dealJson(res[0], deal, null);
        d.addProperty("redeem_code", "RD" + u.id + dealId);
        return res("1", "Congratulations! Show this code at " + str(res[0], "name") + ".", d);
    }

    private JsonObject deleteMyDeal(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        String dealId = r.s("deal_id", "coupon_id", "dealid");
        boolean removed = u.savedDeals.remove(dealId) | u.redeemedDeals.remove(dealId);
        return removed ? res("1", "The deal has been deleted.", null) : res("0", "Deal not found.", null);
    }

    // ================= grocery and support local =================

    private JsonObject vendorJson(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        o.addProperty("vendor_id", str(v, "id"));
        o.addProperty("vendor_name", str(v, "name"));
        o.addProperty("name", str(v, "name"));
        o.addProperty("image", str(v, "image"));
        o.addProperty("vendor_image", str(v, "image"));
        o.addProperty("min_order_amount", str(v, "min_order_amount"));
        o.addProperty("delivery_charge", str(v, "delivery_charge"));
        o.addProperty("location_id", str(v, "location_id"));
        o.addProperty("open_close", st.isOpen(v, "") ? "open" : "close");
        return o;
    }

    private JsonObject groceryItemJson(JsonObject v, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", str(item, "item_id"));
        o.addProperty("id", str(item, "item_id"));
        o.addProperty("name", str(item, "name"));
        o.addProperty("item_name", str(item, "name"));
        o.addProperty("price", str(item, "price"));
        o.addProperty("size", str(item, "size"));
        o.addProperty("image", "/img/items/" + str(item, "item_id") + ".jpg");
        o.addProperty("category_id", str(item, "category_id"));
        o.addProperty("parent_id", str(item, "category_id"));
        o.addProperty("vendor_id", str(v, "id"));
        o.addProperty("vendor_name", str(v, "name"));
        o.addProperty("status", "1");
        o.addProperty("type", "1");
        return o;
    }

    private List<JsonObject> vendorsOf(String loc) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("grocery_vendors")) {
            JsonObject v = e.getAsJsonObject();
            if (loc.isEmpty() || "0".equals(loc) || loc.equals(str(v, "location_id"))) {
                list.add(v);
            }
        }
        return list;
    }

    private JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("category_id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("category_name", str(c, "name"));
        o.addProperty("image", str(c, "image"));
        return o;
    }

    private JsonObject groceryHome(Req r) {
        JsonObject d = new JsonObject();
        JsonArray cats = new JsonArray();
        for (JsonElement e : st.list("grocery_categories")) {
            cats.add(categoryJson(e.getAsJsonObject()));
        }
        JsonArray vendors = new JsonArray();
        for (JsonObject v : vendorsOf(r.s("location_id", "branch_id"))) {
            vendors.add(vendorJson(v));
        }
        d.add("category", cats);
        d.add("vendor", vendors);
        return res("1", "Grocery", d);
    }

    /** Grocery categories, vendors and items, narrowed by location, vendor, category and keyword. */
    private JsonObject grocery(String tag, Req r) {
        String loc = r.s("location_id", "branch_id");
        String vendorId = r.s("vendor_id", "grocery_vendor_id", "store_id");
        String cat = r.s("category_id", "parent_id", "main_category_id");
        String keyword = r.s("keyword", "search", "item_name").toLowerCase();
        JsonObject d = new JsonObject();
        JsonArray cats = new JsonArray();
        JsonArray vendors = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : st.list("grocery_categories")) {
            cats.add(categoryJson(e.getAsJsonObject()));
        }
        for (JsonObject v : vendorsOf(loc)) {
            if (!vendorId.isEmpty() && !vendorId.equals(str(v, "id"))) {
                continue;
            }
            boolean hasCat = false;
            for (JsonElement i : v.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (!cat.isEmpty() && !cat.equals("0") && !cat.equals(str(item, "category_id"))) {
                    continue;
                }
                hasCat = true;
                if (keyword.isEmpty() || str(item, "name").toLowerCase().contains(keyword)) {
                    items.add(groceryItemJson(v, item));
                }
            }
            if (hasCat) {
                vendors.add(vendorJson(v));
            }
        }
        if ("grocery_search_item".equals(tag) || "grocery_item_list".equals(tag) || "grocery_category_items".equals(tag)) {
            if ("grocery_search_item".equals(tag) && keyword.isEmpty()) {
                return res("0", "Please enter a keyword.", null);
            }
            JsonObject out = paged("Items", items, page(r), "No items found.");
            inner(out).add("category", cats);
            inner(out).add("vendor", vendors);
            return out;
        }
        d.add("category", cats);
        d.add("vendor", vendors);
        d.add("items", arr(items));
        return res(vendors.size() == 0 ? "0" : "1", vendors.size() == 0 ? "No grocery store delivers here yet." : "Grocery", d);
    }

    private JsonObject groceryUpdated(Req r) {
        JsonObject v = st.find("grocery_vendors", r.s("store_id", "vendor_id", "grocery_vendor_id", "id"));
        if (v == null) {
            return res("0", "Store not found.", null);
        }
        JsonObject d = vendorJson(v);
        JsonArray items = new JsonArray();
        for (JsonElement i : v.getAsJsonArray("items")) {
            items.add(groceryItemJson(v, i.getAsJsonObject()));
        }
        JsonObject detail = vendorJson(v);
        detail.add("items", items);
        JsonArray gd = new JsonArray();
        gd.add(detail);
        d.add("grocery_detail", gd);
        return res("1", str(v, "name"), d);
    }

    private JsonObject supportShopJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("category_id", str(s, "id"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("category_name", str(s, "name"));
        o.addProperty("image", str(s, "image"));
        o.addProperty("delivery_charge", str(s, "delivery_charge"));
        o.addProperty("min_order_amount", str(s, "min_order_amount"));
        return o;
    }

    private JsonObject supportItemJson(JsonObject s, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", str(item, "item_id"));
        o.addProperty("id", str(item, "item_id"));
        o.addProperty("name", str(item, "name"));
        o.addProperty("item_name", str(item, "name"));
        o.addProperty("price", str(item, "price"));
        o.addProperty("size", str(item, "size"));
        o.addProperty("image", "/img/items/" + str(item, "item_id") + ".jpg");
        o.addProperty("category_id", str(s, "id"));
        o.addProperty("status", "1");
        return o;
    }

    private JsonObject supportLocal(String tag, Req r) {
        String loc = r.s("location_id", "branch_id");
        String cat = r.s("category_id", "id", "shop_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("support_local")) {
            JsonObject s = e.getAsJsonObject();
            if (!loc.isEmpty() && !"0".equals(loc) && !loc.equals(str(s, "location_id"))) {
                continue;
            }
            if ("support_local_category_list".equals(tag)) {
                list.add(supportShopJson(s));
            } else if (cat.isEmpty() || cat.equals(str(s, "id"))) {
                for (JsonElement i : s.getAsJsonArray("items")) {
                    list.add(supportItemJson(s, i.getAsJsonObject()));
                }
            }
        }
        return paged("Support local", list, page(r), "Nothing here yet.");
    }

    private JsonObject supportLocalUpdated(Req r) {
        String id = r.s("store_id", "category_id", "id");
        JsonArray items = new JsonArray();
        for (JsonElement e : st.list("support_local")) {
            JsonObject s = e.getAsJsonObject();
            if (id.isEmpty() || id.equals(str(s, "id"))) {
                for (JsonElement i : s.getAsJsonArray("items")) {
                    items.add(supportItemJson(s, i.getAsJsonObject()));
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("support_local_detail_list", items);
        return res(items.size() == 0 ? "0" : "1", items.size() == 0 ? "Store not found." : "Support local", d);
    }

    // ================= addresses, coupons =================

    private JsonObject addAddress(Req r) {
        Store.User u = needUser(r);
        String address = r.s("address", "delivery_address");
        if (address.isEmpty()) {
            return res("0", "Please enter the address.", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(st.nextAddress++));
        a.addProperty("address_id", str(a, "id"));
        a.addProperty("address_title", r.s("address_title", "title", "addresstitle"));
        a.addProperty("address", address);
        a.addProperty("latitude", r.s("latitude"));
        a.addProperty("longitude", r.s("longitude"));
        u.addresses.add(0, a);
        return res("1", "The address has been saved.", a.deepCopy());
    }

    private JsonObject addressList(Req r) {
        Store.User u = needUser(r);
        return u.addresses.isEmpty() ? res("0", "You have no saved address.", new JsonArray())
                : res("1", "Saved addresses", arr(u.addresses));
    }

    private JsonObject deleteAddress(Req r) {
        Store.User u = st.byToken(token(r));
        if (u == null) {
            throw new Expired();
        }
        String id = r.s("address_id", "id", "delivery_address_id");
        boolean removed = u.addresses.removeIf(a -> str(a, "id").equals(id));
        return removed ? res("1", "The address has been deleted.", null) : res("0", "Address not found.", null);
    }

    /** A coupon of the seed, a scratch-card coupon the user won, or a user's referral code; null if unknown. */
    private JsonObject coupon(Store.User u, String code) {
        for (JsonElement e : st.list("coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        for (JsonObject c : u.scratchCards) {
            if ("1".equals(str(c, "is_open")) && str(c, "coupon_code").equalsIgnoreCase(code)) {
                JsonObject o = c.deepCopy();
                o.addProperty("uses_per_user", 1);
                o.addProperty("is_scratch", "1");
                return o;
            }
        }
        Store.User owner = st.byReferral(code);
        if (owner != null && owner != u) {
            JsonObject o = new JsonObject();
            o.addProperty("code", owner.referralCode);
            o.addProperty("discount_type", "2");
            o.addProperty("amount", "10");
            o.addProperty("max_discount", "100");
            o.addProperty("min_order", "0");
            o.addProperty("uses_per_user", 3);
            o.addProperty("refer_id", owner.id);
            o.addProperty("message", "10% off with the code of " + owner.name);
            return o;
        }
        return null;
    }

    private double discount(JsonObject c, double subTotal) {
        double d = "1".equals(str(c, "discount_type")) ? num(c, "amount") : subTotal * num(c, "amount") / 100;
        if (num(c, "max_discount") > 0) {
            d = Math.min(d, num(c, "max_discount"));
        }
        return round(Math.min(d, subTotal));
    }

    private JsonObject applyReferral(Req r) {
        Store.User u = needUser(r);
        String code = r.s("referral_code", "referralcode", "code", "coupon_code");
        JsonObject c = coupon(u, code);
        if (c == null) {
            return res("0", "This code is not valid.", null);
        }
        int used = u.couponUses.getOrDefault(str(c, "code").toUpperCase(), 0);
        if (used >= num(c, "uses_per_user")) {
            return res("0", "You have already used this code.", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("referral_code", str(c, "code"));
        d.addProperty("discount_type", str(c, "discount_type"));
        d.addProperty("amount", str(c, "amount"));
        d.addProperty("referral_amount", str(c, "amount"));
        d.addProperty("max_discount", str(c, "max_discount"));
        d.addProperty("min_order_amount", str(c, "min_order"));
        d.addProperty("refer_id", str(c, "refer_id").isEmpty() ? "0" : str(c, "refer_id"));
        d.addProperty("is_scratch", str(c, "is_scratch").isEmpty() ? "0" : "1");
        return res("1", str(c, "message").isEmpty() ? "The code has been applied." : str(c, "message"), d);
    }

    // ================= checkout and orders =================

    /** Prices the posted cart from the seed, never from the prices the app sent, and stores the order. */
    private JsonObject checkout(Req r, String kind) {
        Store.User u = needUser(r);
        if (r.body == null) {
            return res("0", "The order is empty.", null);
        }
        Store.Order o = new Store.Order();
        o.kind = kind;
        o.userId = u.id;
        o.address = r.s("delivery_address", "deliveryaddress");
        o.building = r.s("building_name");
        o.additional = r.s("additional_address");
        o.deliveryDay = r.s("delivery_day_type");
        o.mobile = r.s("mobile_number", "mobilenumber", "recipient_number");
        o.latitude = r.s("latitude");
        o.longitude = r.s("longitude");
        o.locationId = r.s("location_id");
        o.deliveryTime = r.s("delivery_time", "deliverytime");
        o.takeAway = "1".equals(r.s("is_take_away"));
        o.payment = r.s("payment_type", "paymenttype").isEmpty() ? "1" : r.s("payment_type", "paymenttype");
        double lat = r.d("latitude");
        double lng = r.d("longitude");
        double serviceRate = 0;
        double vatRate = Double.parseDouble(st.setting("vat", "13"));
        double minOrder = 0;
        double storeLat = 0;
        double storeLng = 0;
        JsonObject res = null;
        if ("food".equals(kind)) {
            res = st.restaurant(r.s("restaurant_id", "res_id"));
            if (res == null) {
                return res("0", "Restaurant not found.", null);
            }
            if (!st.isOpen(res, o.deliveryTime)) {
                return res("0", str(res, "name") + " is closed at this time.", null);
            }
            o.storeId = str(res, "id");
            o.storeName = str(res, "name");
            serviceRate = "1".equals(str(res, "service_charge_type")) ? num(res, "service_charge_value") : 0;
            vatRate = num(res, "vat");
            minOrder = num(res, "min_order_amount");
            storeLat = num(res, "latitude");
            storeLng = num(res, "longitude");
            for (JsonElement e : r.arr("cart")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = st.menuItem(res, Req.js(line, "item_id", "itemId"));
                if (item == null) {
                    return res("0", "\"" + Req.js(line, "item_name") + "\" is no longer on the menu.", null);
                }
                String zone = Req.js(line, "zone_type", "item_type");
                double price = num(item, "price");
                for (String z : new String[]{"special", "daily", "signature", "teacher", "combo"}) {
                    if (z.equals(zone) || zoneType(z).equals(zone)) {
                        double zp = st.zonePrice(res, str(item, "item_id"), z);
                        price = zp >= 0 ? zp : price;
                    }
                }
                addLine(o, str(item, "item_id"), str(item, "name"), price, Req.jd(line, "item_quantity", "quantity"), Req.js(line, "item_note"));
            }
            for (JsonElement e : r.arr("extra_cart", "extraCart")) {
                JsonObject line = e.getAsJsonObject();
                addLine(o, "", Req.js(line, "item_name"), Req.jd(line, "item_price"), Req.jd(line, "item_quantity"), "");
            }
        } else if ("grocery".equals(kind)) {
            JsonObject v = null;
            for (JsonElement e : r.arr("grocery")) {
                JsonObject line = e.getAsJsonObject();
                v = st.find("grocery_vendors", Req.js(line, "vendor_id", "grocery_vendor_id"));
                for (JsonElement g : Req.js(line, "item_id").isEmpty() && line.has("items") ? line.getAsJsonArray("items") : singleton(line)) {
                    JsonObject gl = g.getAsJsonObject();
                    JsonObject vv = v != null ? v : st.find("grocery_vendors", Req.js(gl, "vendor_id"));
                    if (vv == null) {
                        return res("0", "Store not found.", null);
                    }
                    v = vv;
                    JsonObject item = st.vendorItem(vv, Req.js(gl, "item_id"));
                    if (item == null) {
                        return res("0", "\"" + Req.js(gl, "item_name") + "\" is no longer available.", null);
                    }
                    addLine(o, str(item, "item_id"), str(item, "name"), num(item, "price"), Req.jd(gl, "item_quantity", "quantity"), "");
                }
            }
            if (v == null) {
                v = st.find("grocery_vendors", r.s("grocery_vendor_id", "vendor_id"));
            }
            if (v == null) {
                return res("0", "The order is empty.", null);
            }
            if (!st.isOpen(v, "")) {
                return res("0", str(v, "name") + " is closed at this time.", null);
            }
            o.storeId = str(v, "id");
            o.storeName = str(v, "name");
            minOrder = num(v, "min_order_amount");
            storeLat = num(v, "latitude");
            storeLng = num(v, "longitude");
            o.delivery = num(v, "delivery_charge");
        } else if ("support_local".equals(kind)) {
            double charge = 0;
            for (JsonElement e : r.arr("support_local", "supportLocal", "cart")) {
                JsonObject line = e.getAsJsonObject();
                String itemId = Req.js(line, "item_id", "itemId");
                JsonObject found = null;
                for (JsonElement s : st.list("support_local")) {
                    JsonObject shop = s.getAsJsonObject();
                    JsonObject item = st.vendorItem(shop, itemId);
                    if (item != null) {
                        found = item;
                        charge = Math.max(charge, num(shop, "delivery_charge"));
                        o.storeId = str(shop, "id");
                        o.storeName = str(shop, "name");
                    }
                }
                if (found == null) {
                    return res("0", "\"" + Req.js(line, "item_name", "itemName") + "\" is no longer available.", null);
                }
                addLine(o, itemId, str(found, "name"), num(found, "price"), Req.jd(line, "item_quantity", "itemQuantity"), "");
            }
            o.delivery = charge;
        } else {
            double amount = r.d("donation_amount", "grand_total", "amount");
            if (amount <= 0) {
                return res("0", "Please enter the amount you want to donate.", null);
            }
            o.storeName = "Meal donation";
            addLine(o, "", "Donated meals", amount, 1, "");
        }
        if (o.items.size() == 0) {
            return res("0", "Your cart is empty.", null);
        }
        if (o.subTotal < minOrder) {
            return res("0", "The minimum order amount is Rs " + money(minOrder) + ".", null);
        }
        if ("food".equals(kind) && !o.takeAway) {
            double km = lat == 0 && lng == 0 ? 0 : Store.km(lat, lng, storeLat, storeLng);
            double c = st.restaurantDeliveryCharge(res, km);
            if (c < 0) {
                return res("0", "Sorry, we don't deliver this far from " + o.storeName + ".", null);
            }
            o.delivery = c;
        }
        o.service = round(o.subTotal * serviceRate / 100);
        o.vat = "donation".equals(kind) || "support_local".equals(kind) ? 0 : round((o.subTotal + o.service) * vatRate / 100);
        String code = r.s("referral_code", "referralcode");
        if (!code.isEmpty()) {
            JsonObject c = coupon(u, code);
            if (c == null) {
                return res("0", "This code is not valid.", null);
            }
            int used = u.couponUses.getOrDefault(str(c, "code").toUpperCase(), 0);
            if (used >= num(c, "uses_per_user") || o.subTotal < num(c, "min_order")) {
                return res("0", "This code can't be used for this order.", null);
            }
            o.discount = discount(c, o.subTotal);
            o.couponCode = str(c, "code").toUpperCase();
        }
        double total = round(o.subTotal + o.service + o.vat + o.delivery + o.other - o.discount);
        double wallet = r.d("wallet_amount", "walletamount");
        if (wallet <= 0 && "1".equals(o.payment) && r.d("wallet_id", "walletid") > 0 && r.d("wallet_id", "walletid") <= total) {
            wallet = r.d("wallet_id", "walletid");
        }
        wallet = Math.min(wallet, total);
        if (wallet > u.wallet + 0.001) {
            return res("0", "Your wallet balance is too low.", null);
        }
        o.wallet = round(wallet);
        o.grand = round(total - o.wallet);
        o.id = String.valueOf(++st.nextOrder);
        o.no = "ORD" + o.id;
        o.created = Store.now();
        o.paid = o.grand <= 0;
        st.orders.put(o.id, o);
        if (o.wallet > 0) {
            u.wallet = round(u.wallet - o.wallet);
            st.transaction(u, "debit", "Paid for order " + o.no, o.wallet, o.id);
        }
        if (!o.couponCode.isEmpty()) {
            u.couponUses.merge(o.couponCode, 1, Integer::sum);
        }
        boolean online = !"1".equals(o.payment) && o.grand > 0;
        if (online) {
            st.payment(o.id, u.id, "order", o.payment, o.grand);
        }
        st.notify(u, "order", "Order placed", "Your order " + o.no + " at " + o.storeName + " has been placed.", o.id);
        JsonObject d = orderJson(o);
        d.addProperty("is_scratch", "donation".equals(kind) ? "0" : "1");
        d.addProperty("restaurant_name", o.storeName);
        d.addProperty("cuisine", res == null ? "" : cuisineName(str(res, "cuisine_id")));
        d.addProperty("user_id", u.id);
        JsonObject out = res("1", online ? "Your order has been saved. Please complete the payment." : "Your order has been placed.", d);
        inner(out).addProperty("is_scratch", str(d, "is_scratch"));
        return out;
    }

    private static JsonArray singleton(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static void addLine(Store.Order o, String id, String name, double price, double qty, String note) {
        if (qty <= 0) {
            return;
        }
        JsonObject l = new JsonObject();
        l.addProperty("item_id", id);
        l.addProperty("item_name", name);
        l.addProperty("item_price", money(price));
        l.addProperty("item_quantity", String.valueOf((int) qty));
        l.addProperty("total_price", money(price * qty));
        l.addProperty("item_note", note);
        o.items.add(l);
        o.subTotal = round(o.subTotal + price * qty);
    }

    private static final String[] STATUS = {"Order placed", "Accepted", "On the way", "Delivered", "Cancelled"};

    private JsonObject orderJson(Store.Order o) {
        JsonObject d = new JsonObject();
        JsonObject res = "food".equals(o.kind) ? st.restaurant(o.storeId) : null;
        d.addProperty("order_id", o.id);
        d.addProperty("order_no", o.no);
        d.addProperty("order_type", o.kind);
        d.addProperty("restaurant_id", o.storeId == null ? "" : o.storeId);
        d.addProperty("res_name", o.storeName);
        d.addProperty("restaurant_name", o.storeName);
        d.addProperty("res_add1", res == null ? "" : str(res, "address1"));
        d.addProperty("res_add2", res == null ? "" : str(res, "address2"));
        d.addProperty("res_city", res == null ? "" : str(res, "city"));
        d.addProperty("res_state", res == null ? "" : str(res, "state"));
        d.addProperty("res_country", res == null ? "" : str(res, "country"));
        d.addProperty("delivery_address", o.address);
        d.addProperty("mobile_number", o.mobile);
        d.addProperty("latitude", o.latitude);
        d.addProperty("longitude", o.longitude);
        d.addProperty("location_id", o.locationId);
        d.addProperty("sub_total", money(o.subTotal));
        d.addProperty("total_price", money(o.subTotal));
        d.addProperty("service_charge", money(o.service));
        d.addProperty("vat", money(o.vat));
        d.addProperty("delivery_charge", money(o.delivery));
        d.addProperty("other_charge", money(o.other));
        d.addProperty("referral_discount", money(o.discount));
        d.addProperty("referral_code", o.couponCode);
        d.addProperty("wallet_amount", money(o.wallet));
        d.addProperty("grand_total", money(o.grand));
        d.addProperty("total_order_amount", money(o.grand + o.wallet));
        d.addProperty("payment_type", o.payment);
        d.addProperty("payment_status", o.paid ? "1" : "0");
        d.addProperty("delivery_status", String.valueOf(o.status));
        d.addProperty("order_status", STATUS[o.status]);
        d.addProperty("cancel_reason", o.cancelReason);
        d.addProperty("user_cancel_status", o.userCancelStatus);
        d.addProperty("delivery_time", o.deliveryTime);
        d.addProperty("dt_added", o.created);
        d.addProperty("order_delivery_status", STATUS[o.status]);
        d.addProperty("building_name", o.building);
        d.addProperty("additional_address", o.additional);
        d.addProperty("is_take_away", o.takeAway ? "1" : "0");
        d.addProperty("is_only_grocery", "grocery".equals(o.kind) ? "1" : "0");
        d.addProperty("is_only_support_local", "support_local".equals(o.kind) ? "1" : "0");
        d.addProperty("is_tomorrow", o.deliveryDay.toLowerCase().contains("tomorrow") ? "1" : "0");
        d.addProperty("estimate_time", res == null ? "45" : str(res, "delivery_time"));
        d.addProperty("total_time", res == null ? "45" : str(res, "delivery_time"));
        d.addProperty("user_lat", o.latitude);
        d.addProperty("user_lng", o.longitude);
        d.addProperty("res_lat", res == null ? "" : str(res, "latitude"));
        d.addProperty("res_lng", res == null ? "" : str(res, "longitude"));
        boolean riding = o.status == 2;
        d.addProperty("rider_id", riding ? "9" + o.id : "");
        d.addProperty("name", riding ? "Rider " + o.id : "");
        d.addProperty("rider_mobile_no", riding ? "5550109000" : "");
        d.addProperty("driver_lat", riding ? str(d, "res_lat") : "");
        d.addProperty("driver_lng", riding ? str(d, "res_lng") : "");
        d.add("cart", o.items.deepCopy());
        d.add("order_detail", o.items.deepCopy());
        return d;
    }

    private Store.Order ownOrder(Store.User u, Req r) {
        Store.Order o = st.orders.get(r.s("order_id", "orderid", "id"));
        return o == null || !o.userId.equals(u.id) ? null : o;
    }

    private JsonObject myOrders(Req r) {
        Store.User u = needUser(r);
        String type = r.s("search_type", "searchtype", "type").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (Store.Order o : st.orders.values()) {
            if (!o.userId.equals(u.id) || o.deletedByUser) {
                continue;
            }
            boolean past = o.status >= 3;
            if ((type.contains("past") || type.equals("2")) && !past || (type.contains("current") || type.equals("1")) && past) {
                continue;
            }
            list.add(0, orderJson(o));
        }
        return paged("My orders", list, page(r), "You have no orders yet.");
    }

    private JsonObject orderDetail(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            u = needUser(r);
        }
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        return res("1", "Order detail", orderJson(o));
    }

    void advanceOrder(String orderId, int status) {
        Store.Order o = st.orders.get(orderId);
        if (o == null || o.status == 4) {
            return;
        }
        o.status = Math.max(0, Math.min(3, status));
        Store.User u = st.users.get(o.userId);
        if (u != null) {
            st.notify(u, "order_status", STATUS[o.status], "Your order " + o.no + ": " + STATUS[o.status] + ".", o.id);
        }
    }

    private JsonObject cancelOrder(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        if (o.status != 0) {
            return res("0", o.status == 4 ? "The order is already cancelled." : "The restaurant has already accepted this order.", null);
        }
        o.status = 4;
        o.cancelReason = "Cancelled by the customer";
        o.userCancelStatus = "1";
        refund(u, o);
        st.notify(u, "order_cancel", "Order cancelled", "Your order " + o.no + " has been cancelled.", o.id);
        return res("1", "Your order has been cancelled.", null);
    }

    private void refund(Store.User u, Store.Order o) {
        double back = o.wallet + (o.paid && !"1".equals(o.payment) ? o.grand : 0);
        if (back > 0) {
            u.wallet = round(u.wallet + back);
            st.transaction(u, "credit", "Refund for order " + o.no, back, o.id);
        }
        if (!o.couponCode.isEmpty()) {
            u.couponUses.merge(o.couponCode, -1, Integer::sum);
        }
    }

    private JsonObject manageCancelStatus(Req r) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        o.userCancelStatus = r.s("status", "cancel_status", "user_cancel_status").isEmpty() ? "2" : r.s("status", "cancel_status", "user_cancel_status");
        return res("1", "Updated.", null);
    }

    private JsonObject parcelDelivered(Req r) {
        Store.User u = st.users.get(r.s(USER));
        Store.Order o = u == null ? null : ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        if (o.status == 4) {
            return res("0", "The order was cancelled.", null);
        }
        o.status = 3;
        if ("1".equals(o.payment)) {
            o.paid = true;
        }
        st.notify(u, "review", "Enjoy your meal", "How was your order " + o.no + "? Rate the food and the rider.", o.id);
        return res("1", "Thank you! The order is marked as delivered.", null);
    }

    private JsonObject deleteOrder(Req r) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        if (o.status < 3) {
            return res("0", "Only past orders can be deleted.", null);
        }
        o.deletedByUser = true;
        return res("1", "The order has been deleted.", null);
    }

    /** The items of a past order, priced as the menu is today; gone items are marked unavailable. */
    private JsonObject reorder(Req r) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        JsonObject res = "food".equals(o.kind) ? st.restaurant(o.storeId) : null;
        if (res == null) {
            return res("0", "Only restaurant orders can be ordered again.", null);
        }
        JsonObject d = restaurantJson(res, point(r), "");
        d.addProperty("vat", str(res, "vat"));
        d.addProperty("service_charge_type", str(res, "service_charge_type"));
        d.addProperty("service_charge_value", str(res, "service_charge_value"));
        d.addProperty("order_id", o.id);
        d.addProperty("delivery_address", o.address);
        JsonArray items = new JsonArray();
        for (JsonElement e : o.items) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = st.menuItem(res, str(line, "item_id"));
            JsonObject l = line.deepCopy();
            if (item != null) {
                l.addProperty("item_price", str(item, "price"));
                l.addProperty("total_price", money(num(item, "price") * num(line, "item_quantity")));
                l.addProperty("price", str(item, "price"));
                l.addProperty("category_id", str(item, "item_id"));
            }
            l.addProperty("status", item == null ? "0" : "1");
            items.add(l);
        }
        d.add("cart", items);
        d.add("order_detail", items.deepCopy());
        return res("1", st.isOpen(res, "") ? "Reorder" : str(res, "name") + " is closed at this time.", d);
    }

    private JsonObject reviewFoodDriver(Req r) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        if (o.reviewed) {
            return res("0", "You have already reviewed this order.", null);
        }
        o.reviewed = true;
        double food = r.d("food_rating", "rating", "food_rate");
        if (o.storeId != null && st.restaurant(o.storeId) != null && food > 0) {
            JsonObject rv = new JsonObject();
            rv.addProperty("user_id", u.id);
            rv.addProperty("user_name", u.name);
            rv.addProperty("vImage", u.image);
            rv.addProperty("rating", String.valueOf(food));
            rv.addProperty("review", r.s("food_review", "review", "comment"));
            rv.addProperty("dt_added", Store.now());
            st.reviews.computeIfAbsent(o.storeId, k -> new ArrayList<>()).add(0, rv);
        }
        return res("1", "Thank you for your feedback.", null);
    }

    // ================= payments =================

    /** The app reports a gateway payment; it counts only if the gateway (a test's markPaid) says paid. */
    private JsonObject verifyPayment(String tag, Req r) {
        String orderId = r.s("order_id", "orderid", "oid", "pid", "product_identity", "transfer_id");
        Store.Order o = st.orders.get(orderId);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        Store.Payment p = st.payments.get(o.id);
        Store.User u = st.users.get(o.userId);
        if (p == null || !p.paid) {
            return res("0", "The payment could not be verified. Your order is not paid.", null);
        }
        o.paid = true;
        st.notify(u, "payment", "Payment received", "We have received Rs " + money(o.grand) + " for " + o.no + ".", o.id);
        JsonObject d = orderJson(o);
        d.addProperty("is_scratch", "1");
        d.addProperty("user_id", o.userId);
        d.addProperty("cuisine", "");
        return res("1", "Payment successful.", d);
    }

    private JsonObject esewaInfo(Req r) {
        if (r.s("info").isEmpty()) {
            return res("0", "Nothing to save.", null);
        }
        return res("1", "Saved.", null);
    }

    /** connectIPS / NIC need a signed token from the server before the gateway page opens. */
    private JsonObject gatewayToken(String tag, Req r) {
        String ref = r.s("reference_number", "order_id", "transfer_id", "txn_id");
        double amount = r.d("amount", "txn_amount");
        Store.Order o = st.orders.get(ref);
        if (o != null) {
            amount = o.grand;
        }
        if (ref.isEmpty()) {
            ref = "T" + (st.nextTxn++);
        }
        st.payment(ref, r.s(USER), "gateway", tag, amount);
        String sig = Integer.toHexString((ref + ":" + money(amount)).hashCode());
        JsonObject d = new JsonObject();
        d.addProperty("reference_number", ref);
        d.addProperty("transaction_uuid", ref);
        d.addProperty("amount", money(amount));
        d.addProperty("currency", "NPR");
        d.addProperty("token", sig);
        d.addProperty("signature", sig);
        d.addProperty("signed_date_time", Store.now());
        if ("nic_hash_token".equals(tag)) {
            Store.User u = st.users.get(r.s(USER));
            d.addProperty("access_key", "YOUR_ACCESS_KEY");
            d.addProperty("profile_id", "YOUR_PROFILE_ID");
            d.addProperty("locale", "en");
            d.addProperty("payment_method", "card");
            d.addProperty("transaction_type", "sale");
            d.addProperty("auth_trans_ref_no", ref);
            d.addProperty("bill_to_forename", u == null ? "" : u.name);
            d.addProperty("bill_to_surname", "");
            d.addProperty("bill_to_email", u == null ? "" : u.email);
            d.addProperty("bill_to_phone", u == null ? "" : u.phone);
            d.addProperty("bill_to_address_line1", u == null ? "" : u.address);
            d.addProperty("bill_to_address_city", u == null ? "" : u.city);
            d.addProperty("bill_to_address_state", "Bagmati");
            d.addProperty("bill_to_address_country", "NP");
            d.addProperty("bill_to_address_postal_code", "44600");
            d.addProperty("signed_field_names", "access_key,profile_id,transaction_uuid,signed_field_names,unsigned_field_names,signed_date_time,locale,transaction_type,reference_number,amount,currency");
            d.addProperty("unsigned_field_names", "");
        }
        return res("1", "Token", d);
    }

    // ================= wallet =================

    private JsonObject walletJson(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.addProperty("wallet_amount", money(u.wallet));
        d.addProperty("amount", money(u.wallet));
        d.addProperty("balance", money(u.wallet));
        return d;
    }

    private JsonObject wallet(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            u = needUser(r);
        }
        if (!u.token.equals(token(r))) {
            throw new Expired();
        }
        return res("1", "Wallet", walletJson(u));
    }

    private JsonObject applyWallet(Req r) {
        Store.User u = st.byToken(token(r));
        if (u == null) {
            throw new Expired();
        }
        double amount = r.d("amount", "total_amount");
        double use = Math.min(u.wallet, amount);
        JsonObject d = walletJson(u);
        d.addProperty("applied_amount", money(use));
        d.addProperty("remaining_amount", money(amount - use));
        d.addProperty("remaining_wallet", money(u.wallet - use));
        return res(use > 0 ? "1" : "0", use > 0 ? "Wallet applied." : "Your wallet is empty.", d);
    }

    /** Starts a wallet load: a transfer id the gateway will be paid against. */
    private JsonObject walletLoad(Req r) {
        Store.User u = needUser(r);
        double amount = r.d("amount");
        double min = Double.parseDouble(st.setting("wallet_min_load", "100"));
        if (amount < min) {
            return res("0", "The minimum amount to load is Rs " + money(min) + ".", null);
        }
        String ref = "WL" + (st.nextTxn++);
        st.payment(ref, u.id, "wallet_load", r.s("payment_type"), amount);
        JsonObject d = new JsonObject();
        d.addProperty("transfer_id", ref);
        d.addProperty("amount", money(amount));
        d.addProperty("currency_code", r.s("currency_code").isEmpty() ? "NPR" : r.s("currency_code"));
        d.addProperty("currency_amount", r.s("currency_amount"));
        return res("1", "Please complete the payment.", d);
    }

    private JsonObject walletLoadTransaction(Req r) {
        Store.User u = needUser(r);
        String ref = r.s("transfer_id", "oid", "reference_number");
        Store.Payment p = st.payments.get(ref);
        if (p == null || !"wallet_load".equals(p.purpose) || !u.id.equals(p.userId)) {
            return res("0", "Unknown wallet load.", null);
        }
        if (!p.paid) {
            return res("0", "The payment could not be verified. Your wallet was not loaded.", walletJson(u));
        }
        p.purpose = "wallet_load_done";
        u.wallet = round(u.wallet + p.amount);
        st.transaction(u, "credit", "Wallet load", p.amount, ref);
        st.notify(u, "wallet", "Wallet loaded", "Rs " + money(p.amount) + " has been added to your wallet.", ref);
        return res("1", "Rs " + money(p.amount) + " has been added to your wallet.", walletJson(u));
    }

    private JsonObject walletTransfer(String tag, Req r) {
        Store.User u = needUser(r);
        double amount = r.d("amount", "transfer_amount");
        if (amount <= 0) {
            return res("0", "Please enter an amount.", null);
        }
        if (amount > u.wallet + 0.001) {
            return res("0", "Your wallet balance is too low.", walletJson(u));
        }
        String to;
        Store.User receiver = null;
        if ("pay_wallet_via_qrcode".equals(tag)) {
            String qr = r.s("qr_code", "qrcode", "partner_id", "receiver_id", "rider_id");
            JsonObject partner = null;
            for (JsonElement e : st.list("wallet_partners")) {
                JsonObject p = e.getAsJsonObject();
                if (qr.equals(str(p, "qr_code")) || qr.equals(str(p, "id"))) {
                    partner = p;
                }
            }
            if (partner == null) {
                return res("0", "This QR code is not valid.", null);
            }
            to = str(partner, "name");
        } else {
            String who = r.s("receiver_email", "email", "receiver_phone", "phone", "mobile_number", "receiver_id");
            for (Store.User x : st.users.values()) {
                if (!who.isEmpty() && (x.email.equalsIgnoreCase(who) || x.phone.equals(who) || x.id.equals(who))) {
                    receiver = x;
                }
            }
            if (receiver == null) {
                return res("0", "No user was found with " + who + ".", null);
            }
            if (receiver == u) {
                return res("0", "You can't transfer money to yourself.", null);
            }
            to = receiver.name;
        }
        u.wallet = round(u.wallet - amount);
        JsonObject t = st.transaction(u, "debit", "Paid to " + to, amount, "");
        if (receiver != null) {
            receiver.wallet = round(receiver.wallet + amount);
            st.transaction(receiver, "credit", "Received from " + u.name, amount, str(t, "transaction_id"));
            st.notify(receiver, "wallet", "Money received", u.name + " sent you Rs " + money(amount) + ".", str(t, "transaction_id"));
        }
        JsonObject d = walletJson(u);
        d.addProperty("transaction_id", str(t, "transaction_id"));
        d.addProperty("receiver_name", to);
        return res("1", "Rs " + money(amount) + " paid to " + to + ".", d);
    }

    private JsonObject qrDetail(Req r) {
        user(r);
        String qr = r.s("qr_code", "qrcode", "code", "partner_id");
        for (JsonElement e : st.list("wallet_partners")) {
            JsonObject p = e.getAsJsonObject();
            if (qr.equals(str(p, "qr_code")) || qr.equals(str(p, "id"))) {
                JsonObject d = p.deepCopy();
                d.addProperty("partner_id", str(p, "id"));
                d.addProperty("partner_name", str(p, "name"));
                return res("1", str(p, "name"), d);
            }
        }
        return res("0", "This QR code is not valid.", null);
    }

    private List<JsonObject> transactions(Store.User u, Req r) {
        String type = r.s("transaction_type").toLowerCase();
        String from = r.s("startDate", "start_date");
        String to = r.s("endDate", "end_date");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : u.transactions) {
            String day = str(t, "dt_added").substring(0, 10);
            if (!type.isEmpty() && !type.equals("0") && !type.equals("all") && !type.equals(str(t, "transaction_type"))
                    && !(type.equals("1") && "credit".equals(str(t, "transaction_type")))
                    && !(type.equals("2") && "debit".equals(str(t, "transaction_type")))) {
                continue;
            }
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) {
                continue;
            }
            list.add(t);
        }
        return list;
    }

    private JsonObject transactionHistory(Req r) {
        Store.User u = needUser(r);
        List<JsonObject> list = transactions(u, r);
        JsonObject out = res(list.isEmpty() ? "0" : "1", list.isEmpty() ? "No transactions yet." : "Transactions", arr(list));
        inner(out).addProperty("wallet_amount", money(u.wallet));
        return out;
    }

    private JsonObject exportTransactions(Req r) {
        Store.User u = needUser(r);
        String email = r.s("email").isEmpty() ? u.email : r.s("email");
        List<JsonObject> list = transactions(u, r);
        if (list.isEmpty()) {
            return res("0", "No transactions in this period.", null);
        }
        StringBuilder csv = new StringBuilder("date,type,title,amount\n");
        for (JsonObject t : list) {
            csv.append(str(t, "dt_added")).append(',').append(str(t, "transaction_type")).append(',')
                    .append(str(t, "title")).append(',').append(str(t, "amount")).append('\n');
        }
        System.out.println("[backend-stub] statement for " + email + ":\n" + csv);
        return res("1", "The statement has been sent to " + email + ".", null);
    }

    // ================= rewards =================

    private JsonObject getScratchCard(Req r) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        String orderId = o == null ? "" : o.id;
        for (JsonObject c : u.scratchCards) {
            if (str(c, "order_id").equals(orderId)) {
                return res("1", "Scratch card", c.deepCopy());
            }
        }
        if (o == null) {
            return res("0", "No scratch card for you this time.", null);
        }
        JsonArray cards = st.list("scratch_cards");
        JsonObject c = cards.get((Integer.parseInt(o.id) + u.scratchCards.size()) % cards.size()).getAsJsonObject().deepCopy();
        c.addProperty("scratch_id", String.valueOf(u.scratchCards.size() + 1));
        c.addProperty("order_id", orderId);
        c.addProperty("is_open", "0");
        c.addProperty("user_id", u.id);
        u.scratchCards.add(c);
        return res("1", "You won a scratch card!", c.deepCopy());
    }

    private JsonObject openScratchCard(Req r) {
        Store.User u = needUser(r);
        String id = r.s("scratch_id", "scratch_card_id", "card_id", "id");
        for (JsonObject c : u.scratchCards) {
            if (str(c, "scratch_id").equals(id) || str(c, "order_id").equals(r.s("order_id"))) {
                if ("1".equals(str(c, "is_open"))) {
                    return res("0", "This card is already scratched.", c.deepCopy());
                }
                c.addProperty("is_open", "1");
                boolean win = num(c, "amount") > 0;
                return res("1", win ? "Use code " + str(c, "coupon_code") + " on your next order." : str(c, "title"), c.deepCopy());
            }
        }
        return res("0", "Scratch card not found.", null);
    }

    private JsonObject generateSecretCode(Req r) {
        Store.User u = st.byToken(token(r));
        if (u == null) {
            throw new Expired();
        }
        if (u.secretCode.isEmpty()) {
            u.secretCode = "SANTA" + u.id + st.issueCode("secret:" + u.id, 3);
        }
        JsonObject d = new JsonObject();
        d.addProperty("secret_code", u.secretCode);
        d.addProperty("code", u.secretCode);
        return res("1", "Share your secret code with friends.", d);
    }

    private JsonObject checkSecretCode(Req r) {
        Store.User u = needUser(r);
        String code = r.s("secret_code", "code", "secretcode");
        Store.User owner = null;
        for (Store.User x : st.users.values()) {
            if (!x.secretCode.isEmpty() && x.secretCode.equalsIgnoreCase(code)) {
                owner = x;
            }
        }
        if (owner == null) {
            return res("0", "This secret code is not valid.", null);
        }
        if (owner == u) {
            return res("0", "You can't use your own secret code.", null);
        }
        for (JsonObject c : u.scratchCards) {
            if (("santa:" + owner.id).equals(str(c, "order_id"))) {
                return res("0", "You have already used this code.", null);
            }
        }
        JsonObject c = st.list("scratch_cards").get(0).getAsJsonObject().deepCopy();
        c.addProperty("scratch_id", String.valueOf(u.scratchCards.size() + 1));
        c.addProperty("order_id", "santa:" + owner.id);
        c.addProperty("is_open", "0");
        c.addProperty("user_id", u.id);
        u.scratchCards.add(c);
        return res("1", "Secret Santa has a gift for you!", c.deepCopy());
    }

    private JsonObject referFriend(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "Please log in to refer friends.", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("referral_code", u.referralCode);
        d.addProperty("refer_code", u.referralCode);
        d.addProperty("referral_amount", str(st.settings, "referral_bonus"));
        int count = 0;
        for (Store.User x : st.users.values()) {
            if (x.couponUses.containsKey(u.referralCode.toUpperCase())) {
                count++;
            }
        }
        d.addProperty("referred_count", String.valueOf(count));
        return res("1", "Refer a friend", d);
    }

    private JsonObject notifications(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No notifications.", new JsonArray());
        }
        return u.notifications.isEmpty() ? res("0", "No notifications yet.", new JsonArray())
                : res("1", "Notifications", arr(u.notifications));
    }
}
