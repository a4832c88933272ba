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
            case "currency_details": return currencyDetails(r);
            case "country_list": return res("1", "Countries", st.list("countries").deepCopy());
            case "cuisine_list": return cuisineList(r);
            case "aboutus": return text("about");
            case "termandcondition": return text("terms");
            case "faq": return faq();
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
            case "search_restaurant_list": return deliveryList(r, r.s("keyword"));
            case "special_deal_list": return specialDealList(r);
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
            case "order_detail": return orderDetail(r, false);
            case "user_order_detail_new": return orderDetail(r, true);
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
            case "wallet_partner_list": return walletPartners(r);
            case "user_transaction_history": return transactionHistory(r);
            case "export_user_transaction": return exportTransactions(r);
            // rewards and engagement
            case "get_scratch_card":
            case "get_zone_scratch_card": return getScratchCard(r, tag.contains("zone"));
            case "scratch_card_open":
            case "zone_scratch_card_open": return openScratchCard(r, tag.contains("zone"));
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

    /** An object of key/value pairs (strings, numbers or JSON elements). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    /** A copy of only these keys of an object (the keys an answer's class has). */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(",")) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject inner(JsonObject res) {
        return res.getAsJsonObject("response");
    }

    private static final String USER = "user_id";

    /** The session token sent with a call: the "sessiontoken" header or a session_token field. */
    private static String token(Req r) {
        String t = r.header("sessiontoken");
        return t.isEmpty() ? r.s("session_token") : t;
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
        double lat = r.d("latitude", "vLatitude");
        double lng = r.d("longitude", "vLongitude");
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    private JsonObject userJson(Store.User u) {
        JsonObject d = o("user_id", u.id, "sessiontoken", u.token, "user_name", u.name, "user_email", u.email,
                "user_country", u.country, "user_phone_no", u.phone, "country_code", "+977", "user_age", u.age,
                "user_gender", u.gender, "vImage", u.image, "vThumbImage", u.thumb, "verified", u.verified,
                "user_type", u.socialId.isEmpty() ? "1" : "2", "call_confirmation", u.callConfirmation,
                "never_ask_me_again", u.neverAsk);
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
        return Math.max(0, r.i("offset"));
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
        return out;
    }

    // ================= account =================

    private JsonObject signup(Req r) {
        String email = r.s("email");
        String social = r.s("social_id");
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
            u = st.newUser(r.s("name"), email);
        }
        u.password = social.isEmpty() ? r.s("password") : "";
        u.phone = r.s("phone");
        u.country = r.s("country");
        u.age = r.s("dob");
        u.gender = r.s("gender");
        u.address = r.s("address");
        u.latitude = r.s("latitude");
        u.longitude = r.s("longitude");
        if (!social.isEmpty()) {
            u.socialId = social;
            u.image = r.s("image");
            u.thumb = u.image;
            st.newSession(u);
            return res("1", "Your account has been created.", signupJson(u));
        }
        if (u.password.length() < 5) {
            st.users.remove(u.id);
            return res("0", u.password.isEmpty() ? "Please enter a password." : "The password must have at least 5 characters.", null);
        }
        u.mailPending = true;
        st.issueCode(u.email, 4);
        st.codes.put(u.id, st.codes.get(u.email.toLowerCase()));
        st.newSession(u);
        return res("1", "We have sent a verification code to " + u.email + ".", signupJson(u));
    }

    private JsonObject signupJson(Store.User u) {
        JsonObject d = userJson(u);
        d.remove("call_confirmation");
        d.remove("never_ask_me_again");
        return d;
    }

    private Store.User byIdOrEmail(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            u = st.byEmail(r.s("email"));
        }
        return u;
    }

    private JsonObject signupVerification(Req r) {
        Store.User u = byIdOrEmail(r);
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        String code = r.s("verification_code");
        String expected = st.codes.get(u.email.toLowerCase());
        if (expected == null || !expected.equals(code)) {
            return res("0", "The verification code is not correct.", null);
        }
        u.mailPending = false;
        if (u.token.isEmpty()) {
            st.newSession(u);
        }
        st.codes.remove(u.email.toLowerCase());
        return res("1", "Your account has been verified.", null);
    }

    private JsonObject resendVerification(Req r) {
        Store.User u = byIdOrEmail(r);
        if (u == null) {
            return res("0", "No account was found.", null);
        }
        if (!u.mailPending) {
            return res("0", "Your account is already verified.", null);
        }
        String code = st.issueCode(u.email, 4);
        st.codes.put(u.id, code);
        return res("1", "A new verification code has been sent to " + u.email + ".", null);
    }

    private JsonObject login(Req r) {
        String email = r.s("email");
        String social = r.s("social_id");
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
            if (!u.password.equals(r.s("password"))) {
                return res("0", "The password is not correct.", null);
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
        Store.User u = st.byEmail(r.s("email"));
        if (u == null) {
            return res("0", "This email address is not registered.", null);
        }
        String code = st.issueCode(u.email, 6);
        JsonObject d = new JsonObject();
        d.addProperty("random_key", Integer.toHexString(code.hashCode()));
        return res("1", "We have sent a code to reset your password to " + u.email + ".", d);
    }

    private JsonObject resetPassword(Req r) {
        String password = r.s("password");
        String code = r.s("verification_code");
        for (Store.User u : st.users.values()) {
            String expected = st.codes.get(u.email.toLowerCase());
            if (expected != null && expected.equals(code) && expected.length() == 6) {
                if (password.length() < 5) {
                    return res("0", password.isEmpty() ? "Please enter a new password." : "The password must have at least 5 characters.", null);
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
        if (!u.password.equals(r.s("old_password"))) {
            return res("0", "Your old password is not correct.", null);
        }
        String np = r.s("new_password");
        if (np.length() < 5) {
            return res("0", "The new password must have at least 5 characters.", null);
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
            u.image = r.s("image");
            u.thumb = u.image;
        }
        // profilepicture (no image sent) reads the user back; an upload answers the new image.
        boolean upload = !r.files.isEmpty() || r.has("image");
        return res("1", "Your photo has been saved.", upload ? o("vImage", u.image, "vThumbImage", u.thumb) : signupJson(u));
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
        String device = r.s("device_token");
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
        return res(valid ? "1" : "0", valid ? "Session is valid." : "Your session has expired.", null);
    }

    private JsonObject sendOtp(Req r) {
        Store.User u = needUser(r);
        String phone = r.s("phone");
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
        if (u.otp.isEmpty() || !u.otp.equals(r.s("otp"))) {
            return res("0", "The code is not correct.", null);
        }
        u.otp = "";
        u.phone = u.otpPhone;
        u.verified = "1";
        return res("1", "Your phone number has been verified.", null);
    }

    // ================= settings, texts =================

    private JsonObject forceUpdate(Req r) {
        JsonObject d = new JsonObject();
        String latest = str(st.settings, "latest_version");
        d.addProperty("version", latest);
        d.addProperty("is_force_update", str(st.settings, "force_update"));
        return res("1", "Version details", d);
    }

    private JsonObject globalSetting() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.settings.getAsJsonArray("global")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            // Every global setting gets the same fixed added date rather than a stored one.
            g.addProperty("added_date", "2024-01-01 00:00:00");
            a.add(g);
        }
        return res("1", "Global settings", a);
    }

    /** currency_pair "FROM_TO": the value of one FROM in TO. */
    private JsonObject currencyDetails(Req r) {
        String[] p = r.s("currency_pair").toUpperCase().split("_");
        double from = st.rate(p[0]);
        double to = p.length > 1 ? st.rate(p[1]) : 0;
        if (from <= 0 || to <= 0) {
            return res("0", "Unknown currency.", null);
        }
        return res("1", "Currency details", o("val", to / from));
    }

    private JsonObject text(String key) {
        return res("1", key, o("page_desc", str(st.settings, key)));
    }

    private JsonObject faq() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : st.settings.getAsJsonArray("faq")) {
            sb.append("<p><b>").append(str(e.getAsJsonObject(), "question")).append("</b><br>")
                    .append(str(e.getAsJsonObject(), "answer")).append("</p>");
        }
        return res("1", "FAQ", o("page_desc", sb.toString()));
    }

    private JsonObject contactUs(Req r) {
        String email = r.s("email");
        String message = r.s("message");
        if (!email.contains("@") || message.isEmpty()) {
            return res("0", "Please enter your email address and a message.", null);
        }
        JsonObject m = o("name", r.s("name"), "email", email, "phone", r.s("phone"), "service", r.s("service"),
                "message", message, "dt_added", Store.now());
        st.contactMessages.add(m);
        return res("1", "Thank you, we will get back to you soon.", null);
    }

    /** The distance bands of the delivery charge (delivery_charges, with or without a field map). */
    private JsonObject deliveryCharges(Req r) {
        return res("1", "Delivery charges", st.settings.getAsJsonArray("delivery_charges").deepCopy());
    }

    private JsonObject shippingCharge(Req r) {
        String zone = r.s("zone");
        boolean outside = "2".equals(zone) || "outside".equalsIgnoreCase(zone);
        return res("1", "Shipping charge", o("shipping_charges", str(st.settings.getAsJsonObject("shipping_charges"), outside ? "outside" : "inside")));
    }

    private JsonObject deliveryPopup(Req r) {
        JsonObject h = st.settings.getAsJsonObject("holiday");
        JsonObject d = new JsonObject();
        int flag = (int) num(h, "flag");
        double[] p = point(r);
        JsonObject loc = p == null ? null : st.nearestLocation(p[0], p[1]);
        boolean outside = loc != null && Store.km(p[0], p[1], num(loc, "latitude"), num(loc, "longitude")) > 30;
        d.addProperty("flag", flag == 1 ? 1 : 0);
        d.addProperty("popup_message", flag == 1 ? str(h, "message") : outside ? "We don't deliver to your area yet." : "");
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
            String id = str(ad, "id"), name = str(ad, "name"), image = str(ad, "image"), url = str(ad, "url");
            String resId = str(ad, "restaurant_id"), day = "2024-01-01 00:00:00";
            if ("beverages_image".equals(tag)) {
                return res("1", name, o("id", id, "image", image));
            } else if ("advertise".equals(tag)) {
                a.add(o("advertise_id", id, "advertise_name", name, "advertise_image", image, "advertise_description", name,
                        "advertise_screen", str(ad, "screen"), "full_image", image, "status", "1", "image_type", "1",
                        "startdate", day, "enddate", "2030-12-31 00:00:00", "advertise_created_date", day,
                        "deal_bevarages_image", image, "partner_deal_image", image, "bottom_image_resize", image,
                        "full_image_resize", image, "partner_image_resize", image, "beverages_image_resize", image));
            } else if ("grocery_advertise".equals(tag)) {
                a.add(o("id", id, "advertise_name", name, "advertise_image", image, "advertise_url", url, "status", "1", "dt_added", day, "dt_updated", day));
            } else {
                JsonObject res = st.restaurant(resId);
                a.add(o("id", id, "advertise_name", name, "advertise_image", image, "advertise_url", url, "type", res == null ? "0" : "1",
                        "status", "1", "res_id", resId, "res_name", res == null ? "" : str(res, "name"),
                        "is_donate", "1".equals(str(ad, "is_donate")) ? "1" : "0", "is_euro_cup", "0",
                        "dt_added", day, "dt_updated", day));
            }
        }
        return a.size() == 0 ? res("0", "No advertisement.", "beverages_image".equals(tag) ? null : a) : res("1", "Advertisements", a);
    }

    // ================= locations and restaurants =================


    private JsonObject locationList() {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("locations")) {
            a.add(o("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name")));
        }
        JsonObject out = res("1", "Locations", a);
        inner(out).addProperty("iNewOffset", 0);
        return out;
    }

    private JsonObject locationName(Req r) {
        String k = r.s("keyword").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("locations")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "name").toLowerCase().contains(k) || str(l, "address").toLowerCase().contains(k)) {
                a.add(o("id", str(l, "id"), "location", str(l, "name")));
            }
        }
        return a.size() == 0 ? res("0", "No location found.", a) : res("1", "Locations", a);
    }

    private JsonObject restaurantName(Req r) {
        String k = r.s("keyword").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (str(res, "name").toLowerCase().contains(k)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(res, "id"));
                o.addProperty("res_name", str(res, "name"));
                a.add(o);
            }
        }
        return a.size() == 0 ? res("0", "No restaurant found.", a) : res("1", "Restaurants", a);
    }

    /** Cuisines of a category type ("" any). */
    private JsonObject cuisineList(Req r) {
        String type = r.s("category_type");
        JsonArray a = new JsonArray();
        for (JsonElement e : st.list("cuisines")) {
            JsonObject c = e.getAsJsonObject();
            if (type.isEmpty() || "5".equals(type) || type.equals(str(c, "cuisine_type"))) {
                JsonObject x = c.deepCopy();
                x.addProperty("status", "1");
                a.add(x);
            }
        }
        JsonObject out = res("1", "Cuisine list", a);
        inner(out).addProperty("timestamp", str(st.settings, "latest_version"));
        return out;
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
        JsonArray cuisine = new JsonArray();
        cuisine.add(o("cuisine_name", cuisineName(str(res, "cuisine_id"))));
        o.add("cuisine", cuisine);
        o.addProperty("delivery_time", str(res, "delivery_time"));
        o.addProperty("distance", String.format(Locale.US, "%.2f", km));
        o.addProperty("res_avg_rate", str(res, "avg_rate"));
        o.addProperty("ratings", str(res, "avg_rate"));
        o.addProperty("restaurant_time", time.isEmpty() ? "ASAP" : time);
        o.addProperty("price_range", str(res, "price_range"));
        o.addProperty("open_close", st.isOpen(res, time) ? "open" : "close");
        o.add("open_close_time", res.getAsJsonArray("hours").deepCopy());
        o.addProperty("shipping_charges", charge < 0 ? "" : money(charge));
        o.addProperty("shipping_type", "1");
        o.addProperty("is_fixed_charge", str(res, "is_fixed_charge"));
        o.addProperty("fixed_distance_charges", str(res, "fixed_distance_charges"));
        o.addProperty("new_restaurant", (int) num(res, "new_restaurant"));
        o.addProperty("daily_deal_discount", res.getAsJsonArray("deals").size() > 0 ? str(res.getAsJsonArray("deals").get(0).getAsJsonObject(), "title") : "");
        o.addProperty("min_order_amount", (int) num(res, "min_order_amount"));
        o.addProperty("priority", str(res, "priority"));
        o.addProperty("location_id", str(res, "location_id"));
        return o;
    }

    /** Restaurants of a location (or near a point), filtered by keyword and cuisines, sorted as asked. */
    private List<JsonObject> restaurants(Req r, String keyword) {
        double[] p = point(r);
        String loc = r.s("location_id");
        String cuisines = r.s("cuisine");
        String time = r.s("time");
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
            // the delivery tabs and filter send cuisine names ("Chinese", "Nepali,Pizza"); ids are taken too
            String wanted = ("," + cuisines.replace(", ", ",") + ",").toLowerCase();
            if (!cuisines.isEmpty() && !wanted.contains("," + str(res, "cuisine_id") + ",")
                    && !wanted.contains("," + cuisineName(str(res, "cuisine_id")).toLowerCase() + ",")) {
                continue;
            }
            list.add(restaurantJson(res, p, time));
        }
        // the filter flags of the delivery list ("1" = on); open ones first unless open_close asks otherwise
        boolean popular = "1".equals(r.s("popularity")), alpha = "1".equals(r.s("alphabetical")), near = "1".equals(r.s("near_to_far"));
        list.sort((a, b) -> {
            int open = Boolean.compare("close".equals(str(a, "open_close")), "close".equals(str(b, "open_close")));
            if (open != 0) {
                return open;
            }
            if (popular) {
                return Double.compare(num(b, "res_avg_rate"), num(a, "res_avg_rate"));
            }
            if (alpha) {
                return str(a, "restaurant_name").compareTo(str(b, "restaurant_name"));
            }
            if (near) {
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

    static final String LIST_KEYS = "restaurant_id,restaurant_name,restaurant_image,restaurant_address2,city,cuisine,delivery_time,distance,"
            + "shipping_charges,is_fixed_charge,fixed_distance_charges,new_restaurant,open_close,open_close_time,res_avg_rate,daily_deal_discount";

    private JsonObject deliveryList(Req r, String keyword) {
        user(r);
        // "delivery" sends the tab (tab_type 1 deals today, 2 newbies, 3 vegetarians) and the zone ("0" within the
        // delivery range of the point, "1" beyond it)
        String tab = keyword == null ? r.s("tab_type") : "";
        String zone = keyword == null ? r.s("zone") : "";
        String[] range = st.setting("delivery_distance_range", "1,10").split(",");
        String km = range[range.length - 1];
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : restaurants(r, keyword)) {
            JsonObject res = st.restaurant(str(o, "restaurant_id"));
            // vegetarians: a dish without meat (the seed's "veg" flag "1" marks meat)
            if ("1".equals(tab) && res.getAsJsonArray("special").size() == 0 || "2".equals(tab) && !"1".equals(str(res, "new_restaurant"))
                    || "3".equals(tab) && !res.getAsJsonArray("menu").toString().contains("\"veg\":\"0\"")
                    || !zone.isEmpty() && "1".equals(zone) != num(o, "distance") > Double.parseDouble(km)) {
                continue;
            }
            list.add(pick(o, LIST_KEYS + (keyword == null ? ",shipping_type,priority" : ",restaurant_time,ratings")));
        }
        JsonObject out = paged("Restaurants", list, page(r), "No restaurant found for this location.");
        if (keyword != null) {
            return out;
        }
        // the labels of the zone tabs
        inner(out).addProperty("inside_zone", "Within " + km + " km");
        inner(out).addProperty("outside_zone", "Beyond " + km + " km");
        return out;
    }

    private JsonObject searchRestaurant(Req r) {
        user(r);
        String k = r.s("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : restaurants(r, k)) {
            list.add(o("id", str(o, "restaurant_id"), "item_name", str(o, "restaurant_name"), "type", "restaurant", "search_keyword", k));
        }
        // a cuisine whose name matches: search_restaurant_list takes it back as a keyword that lists its restaurants
        for (JsonElement e : st.list("cuisines")) {
            if (str(e.getAsJsonObject(), "cuisine_name").toLowerCase().contains(k.toLowerCase())) {
                list.add(o("id", str(e.getAsJsonObject(), "cuisine_id"), "item_name", str(e.getAsJsonObject(), "cuisine_name"), "type", "cuisine", "search_keyword", k));
            }
        }
        return paged("Search result", list, page(r), "No restaurant matches \"" + k + "\".");
    }

    private JsonObject deliveryHomePage(Req r) {
        user(r);
        String loc = r.s("location_id");
        double[] p = point(r);
        if (p == null && st.location(loc) != null) {
            p = new double[]{num(st.location(loc), "latitude"), num(st.location(loc), "longitude")};
        }
        JsonObject d = new JsonObject();
        JsonArray fresh = new JsonArray();
        JsonArray favourite = new JsonArray();
        JsonArray deals = new JsonArray();
        JsonArray combos = new JsonArray();
        String card = "restaurant_image,res_avg_rate,restaurant_address1,distance,city,restaurant_id,ratings,res_status,restaurant_address2,"
                + "open_close,restaurant_name,dynamic_popup,dynamic_popup_message";
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            if (!loc.isEmpty() && !loc.equals(str(res, "location_id"))) {
                continue;
            }
            JsonObject o = restaurantJson(res, p, "");
            if ("1".equals(str(res, "new_restaurant"))) {
                fresh.add(pick(o, card));
            }
            if ("1".equals(str(res, "featured"))) {
                favourite.add(pick(o, card + ",shipping_type,shipping_charges,delivery_time"));
            }
            for (JsonElement de : res.getAsJsonArray("deals")) {
                JsonObject deal = de.getAsJsonObject();
                deals.add(o("image", str(res, "image"), "priority", str(res, "priority"), "other_charge_value", str(res, "other_charge_value"),
                        "discount_days", str(deal, "start") + " - " + str(deal, "end"), "other_charge_type", str(res, "other_charge_type"),
                        "description", str(deal, "description"), "restaurant_id", str(res, "id"), "title", str(deal, "title"),
                        "deal_id", str(deal, "deal_id"), "restaurant_name", str(res, "name"), "dynamic_popup", 0, "dynamic_popup_message", ""));
            }
            if (res.getAsJsonArray("special").size() > 1) {
                combos.add(comboJson(res));
            }
        }
        d.add("daily_deal", deals);
        d.add("zone_daily_deal_v1", deals.deepCopy());
        d.add("spacial_deal1", zoneItems(loc, "special", p));
        d.add("zone_signature_dishes_v1", zoneItems(loc, "signature", p));
        d.add("zone_offer_daily_deal_v1", zoneItems(loc, "daily", p));
        d.add("zone_offer_special_deal_v1", zoneItems(loc, "teacher", p));
        d.add("euro_combo_offer", zoneItems(loc, "combo", p));
        d.add("combo_offer", combos);
        d.add("favourite", favourite);
        d.add("new_restaurant", fresh);
        JsonArray groceries = new JsonArray();
        for (JsonElement e : st.list("grocery_categories")) {
            JsonObject c = e.getAsJsonObject();
            groceries.add(groceryRow(str(c, "id"), str(c, "id"), "0", null, str(c, "name"), str(c, "image"), "0", ""));
        }
        d.add("grocery_list", groceries);
        JsonArray shops = new JsonArray();
        for (JsonElement e : st.list("support_local")) {
            JsonObject s = e.getAsJsonObject();
            if (loc.isEmpty() || loc.equals(str(s, "location_id"))) {
                shops.add(supportRow(s, null));
            }
        }
        d.add("support_local_list", shops);
        String[][] titles = {{"food_title", "Food delivery"}, {"grocery_title", "Grocery"}, {"support_local_title", "Support local"},
                {"daily_deal_title", "Daily deals"}, {"spacial_deal_title", "Special deals"}, {"zone_signature_dishes_title", "Signature dishes"},
                {"zone_offer_daily_deal_title", "Zone daily deals"}, {"zone_offer_special_deal_title", "Teacher zone"},
                {"zone_daily_deal_title", "Zone deals"}, {"combo_offer_title", "Combo offers"}, {"euro_combo_offer_title", "Combo offers"},
                {"favourite_title", "Favourites"}, {"new_restaurant_title", "New restaurants"}};
        for (String[] t : titles) {
            d.addProperty(t[0], t[1]);
        }
        // The first-time offer: the restaurant list shows it as a card in its fourth row.
        JsonObject first = st.list("coupons").get(0).getAsJsonObject();
        d.addProperty("first_time_offer_title", "First order offer");
        d.addProperty("first_time_offer_detail", "Use " + str(first, "code") + ": " + str(first, "message"));
        d.addProperty("first_time_offer_code", str(first, "code"));
        JsonObject out = res("1", "Delivery home", d);
        inner(out).addProperty("closeMessage", "");
        return out;
    }

    private JsonObject comboJson(JsonObject res) {
        return o("restaurant_id", str(res, "id"), "restaurant_name", str(res, "name"), "restaurant_image", str(res, "image"),
                "title", res.getAsJsonArray("special").size() + " offers at " + str(res, "name"), "dynamic_popup", 0, "dynamic_popup_message", "");
    }

    /** The zone offers ("special", "daily", ...) of a location: each a restaurant with the offer item (SpecialDeal). */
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
                JsonObject m = pick(menuItemJson(item, str(res, "id")), "image,category_id,name,ingredients,status");
                m.addProperty("price", str(sp, "price"));
                m.addProperty("strike_price", str(item, "price"));
                m.addProperty("type", zoneType(zone));
                m.addProperty("zone_type", zoneType(zone));
                JsonObject o = pick(restaurantJson(res, p, ""), "distance,shipping_charges,city,restaurant_id,open_close_time,latitude,longitude,"
                        + "shipping_type,price_range,restaurant_address2,delivery_time,open_close,restaurant_name,restaurant_image,restaurant_address1");
                JsonObject h = res.getAsJsonArray("hours").get(0).getAsJsonObject();
                for (String k : new String[]{"other_charge_value", "other_charge_type", "vat", "service_charge_value", "service_charge_type", "state"}) {
                    o.addProperty(k, str(res, k));
                }
                o.addProperty("res_status", "1".equals(str(res, "closed")) ? "0" : "1");
                o.addProperty("open_close_type", "0");
                o.addProperty("from_time", str(h, "from_time"));
                o.addProperty("to_time", str(h, "to_time"));
                o.add("menu_detail", m);
                o.addProperty("dynamic_popup", 0);
                o.addProperty("dynamic_popup_message", "");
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
        String loc = r.s("location_id");
        List<JsonObject> list = new ArrayList<>();
        if ("daily".equals(zone)) {
            // daily_deal_list: the restaurants with a daily offer, as the delivery list shows them, within the delivery
            // range of the point (zone_selected "0") or beyond it ("1")
            String[] range = st.setting("delivery_distance_range", "1,10").split(",");
            String selected = r.s("zone_selected");
            for (JsonObject o : restaurants(r, r.s("search_val"))) {
                if (st.restaurant(str(o, "restaurant_id")).getAsJsonArray("special").toString().contains("\"daily\"")
                        && (selected.isEmpty() || "1".equals(selected) == num(o, "distance") > Double.parseDouble(range[range.length - 1]))) {
                    list.add(pick(o, LIST_KEYS + ",shipping_type,priority"));
                }
            }
            // none is an empty list, which the screen shows as its empty state
            JsonObject out = paged("Offers", list, page(r), "No offers today.");
            inner(out).addProperty("status", "1");
            return out;
        }
        if ("combo".equals(zone)) {
            for (JsonElement e : st.list("restaurants")) {
                JsonObject res = e.getAsJsonObject();
                if ((loc.isEmpty() || loc.equals(str(res, "location_id"))) && res.getAsJsonArray("special").size() > 1) {
                    list.add(comboJson(res));
                }
            }
        } else {
            for (JsonElement e : zoneItems(loc, zone, p)) {
                list.add(e.getAsJsonObject());
            }
        }
        JsonObject out = paged("Offers", list, page(r), "No offers today.");
        if ("combo".equals(zone)) {
            inner(out).addProperty("iNewOffset", str(inner(out), "iNewOffset"));
        } else {
            inner(out).addProperty("close_message", "");
        }
        return out;
    }

    /**
     * special_deal_list: the offers of the home card whose screen asks ("offer_type" 0 zone special deals, 1 zone daily
     * deals, 2 special deals, 6 all offers of the restaurants on the combo cards, 7 euro combo offers).
     */
    private JsonObject specialDealList(Req r) {
        user(r);
        String type = r.s("offer_type");
        String[] zones = "6".equals(type) ? new String[]{"special", "daily", "signature", "teacher", "combo"}
                : new String[]{"0".equals(type) ? "teacher" : "1".equals(type) ? "daily" : "7".equals(type) ? "combo" : "special"};
        List<JsonObject> list = new ArrayList<>();
        for (String zone : zones) {
            for (JsonElement e : zoneItems(r.s("location_id"), zone, point(r))) {
                if (!"6".equals(type) || st.restaurant(str(e.getAsJsonObject(), "restaurant_id")).getAsJsonArray("special").size() > 1) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        JsonObject out = paged("Offers", list, page(r), "No offers today.");
        inner(out).addProperty("close_message", "");
        return out;
    }

    private JsonObject menuItemJson(JsonObject item, String resId) {
        JsonObject o = o("item_id", str(item, "item_id"), "id", str(item, "item_id"), "name", str(item, "name"),
                "item_name", str(item, "name"), "price", str(item, "price"), "strike_price", str(item, "strike_price"),
                "ingredients", str(item, "ingredients"));
        // In a menu the app keeps an item's own id under "category_id" (its cart key) and the
        // section under "parent_id"; "type" is the order type (0 menu, 1-5 zone offers, 7 with extra items in the cart).
        String type = str(item, "type").isEmpty() ? "0" : str(item, "type");
        o.addProperty("type", type);
        o.addProperty("is_veg", str(item, "veg"));
        o.addProperty("size", str(item, "size"));
        o.addProperty("image", "/img/items/" + str(item, "item_id") + ".jpg");
        o.addProperty("category_id", str(item, "item_id"));
        o.addProperty("parent_id", str(item, "category_id"));
        o.addProperty("restaurant_id", resId);
        o.addProperty("status", "1");
        o.addProperty("zone_type", "0");
        o.addProperty("item_type", type);
        return o;
    }

    static final String MENU_KEYS = "category_id,name,ingredients,price,strike_price,type,zone_type,size,image,status,parent_id";

    /** The restaurant with its menu: categories ("menu_detail") each with its items ("sub_category"). */
    private JsonObject menuDetail(Req r, boolean updatesOnly) {
        user(r);
        String id = r.s("restaurant_id");
        JsonObject res = st.restaurant(id);
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        double[] p = point(r);
        String category = r.s("category_id");
        String keyword = r.s("keyword").toLowerCase();
        JsonObject d = restaurantJson(res, p, r.s("time"));
        d.addProperty("vat", str(res, "vat"));
        d.addProperty("service_charge_type", str(res, "service_charge_type"));
        d.addProperty("service_charge_value", str(res, "service_charge_value"));
        d.addProperty("other_charge_type", str(res, "other_charge_type"));
        d.addProperty("other_charge_value", str(res, "other_charge_value"));
        // "2": delivery or take-away at the user's choice ("1" would force take-away at checkout)
        d.addProperty("delivery_option_type", "2");
        d.addProperty("open_close_today_tomorrow", st.isOpen(res, "") ? "open" : "close");
        d.addProperty("today_tomorrow_type", "0");
        JsonArray menu = new JsonArray();
        for (JsonElement c : res.getAsJsonArray("menu")) {
            JsonObject cat = c.getAsJsonObject();
            if (!category.isEmpty() && !category.equals("0") && !category.equals(str(cat, "category_id"))) {
                continue;
            }
            JsonObject m = o("name", str(cat, "name"), "category_id", str(cat, "category_id"), "status", "1",
                    "min_order_amount", str(res, "min_order_amount"), "shipping_charges", str(d, "shipping_charges"));
            JsonArray items = new JsonArray();
            String ids = "," + r.s("item_ids") + ",";
            for (JsonElement i : cat.getAsJsonArray("items")) {
                if (updatesOnly && !ids.contains("," + str(i.getAsJsonObject(), "item_id") + ",")
                        || !str(i.getAsJsonObject(), "name").toLowerCase().contains(keyword)) {
                    continue;
                }
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("category_id", str(cat, "category_id"));
                items.add(pick(menuItemJson(item, id), MENU_KEYS));
            }
            // a search (keyword) lists only the categories with an item whose name holds it
            if (!keyword.isEmpty() && items.size() == 0) {
                continue;
            }
            m.add("sub_category", items);
            menu.add(m);
        }
        d.add("menu_detail", menu);
        JsonArray grocery = new JsonArray();
        String wanted = "," + r.s("grocery_item_ids") + ",";
        for (JsonElement v : st.list("grocery_vendors")) {
            for (JsonElement i : v.getAsJsonObject().getAsJsonArray("items")) {
                if (updatesOnly && wanted.contains("," + str(i.getAsJsonObject(), "item_id") + ",")) {
                    grocery.add(pick(groceryItemJson(v.getAsJsonObject(), i.getAsJsonObject()), MENU_KEYS));
                }
            }
        }
        d.add("grocery_detail", grocery);
        d.addProperty("res_review_count", st.reviews.getOrDefault(id, new ArrayList<>()).size());
        d = pick(d, "city,delivery_time,other_charge_value,shipping_type,restaurant_id,vat,restaurant_address2,res_avg_rate,res_review_count,"
                + "open_close,service_charge_type,service_charge_value,shipping_charges,price_range,daily_deal_discount,other_charge_type,"
                + "restaurant_image,restaurant_address1,menu_detail,grocery_detail,restaurant_name,latitude,longitude,open_close_today_tomorrow,"
                + "today_tomorrow_type,min_order_amount,delivery_option_type,open_close_time,is_fixed_charge,fixed_distance_charges");
        JsonObject out = res("1", str(res, "name"), d);
        inner(out).addProperty("iNewOffset", 0);
        return out;
    }

    private JsonObject restaurantDeliveryDetail(Req r) {
        JsonObject res = st.restaurant(r.s("restaurant_id"));
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        JsonObject d = pick(restaurantJson(res, null, ""), "restaurant_name,restaurant_image,latitude,longitude,cuisine,open_close_time");
        d.addProperty("restaurant_details", str(res, "address1") + ", " + str(res, "address2") + ". " + str(res, "phone") + ", " + str(res, "email"));
        d.add("restaurant_reviews", reviews(str(res, "id"), false));
        return res("1", str(res, "name"), d);
    }

    /** The reviews of a restaurant as the review lists show them. */
    private JsonArray reviews(String resId, boolean withEmail) {
        JsonArray a = new JsonArray();
        for (JsonObject rv : st.reviews.getOrDefault(resId, new ArrayList<>())) {
            JsonObject o = o("user_name", str(rv, "user_name"), "user_comment", str(rv, "review"), "review_star", str(rv, "rating"));
            if (withEmail) {
                o.addProperty("user_email", str(rv, "user_email"));
            }
            a.add(o);
        }
        return a;
    }

    private JsonObject openClose(Req r, boolean grocery) {
        String id = r.s("res_id", "restaurant_id");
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
            // No store named (the screens send none): grocery (order_type 1) or support-local (2) ordering is open
            // while one of its stores is.
            open = false;
            for (JsonElement v : st.list("2".equals(r.s("order_type")) ? "support_local" : "grocery_vendors")) {
                open |= !"1".equals(str(v.getAsJsonObject(), "closed"));
            }
        } else {
            open = store.has("hours") ? st.isOpen(store, r.s("time")) : !"1".equals(str(store, "closed"));
        }
        boolean tomorrow = r.s("type").toLowerCase().contains("tomorrow") || "1".equals(r.s("type"));
        if (tomorrow && store != null && !"1".equals(str(store, "closed"))) {
            open = store.has("hours") ? st.isOpen(store, r.s("time").isEmpty() ? "12:00" : r.s("time")) : true;
        }
        d.addProperty("open_close", open ? "open" : "close");
        JsonObject loc = store == null ? null : st.location(str(store, "location_id"));
        d.addProperty("is_grocery", loc != null && "1".equals(str(loc, "is_grocery")) ? 1 : 0);
        return res("1", open ? "Open" : "The store is closed at this time.", d);
    }

    private JsonObject reviewList(Req r) {
        String id = r.s("restaurant_id");
        List<JsonObject> list = st.reviews.getOrDefault(id, new ArrayList<>());
        return res(list.isEmpty() ? "0" : "1", list.isEmpty() ? "No reviews yet." : "Reviews", reviews(id, false));
    }

    private JsonObject reviewAdd(Req r) {
        Store.User u = needUser(r);
        String id = r.s("restaurant_id");
        if (st.restaurant(id) == null) {
            return res("0", "Restaurant not found.", null);
        }
        double rating = r.d("rating");
        if (rating < 1 || rating > 5) {
            return res("0", "Please give a rating from 1 to 5.", null);
        }
        List<JsonObject> list = st.reviews.computeIfAbsent(id, k -> new ArrayList<>());
        list.removeIf(o -> u.id.equals(str(o, "user_id")));
        JsonObject o = o("user_id", u.id, "user_name", u.name, "user_email", u.email, "vImage", u.image,
                "rating", String.valueOf(rating), "review", r.s("comment"), "dt_added", Store.now());
        list.add(0, o);
        return res("1", "Thank you for your rating.", null);
    }

    // ================= deals mode =================

    private JsonObject dealJson(JsonObject res, JsonObject deal, double[] p) {
        JsonObject o = o("res_id", str(res, "id"), "res_name", str(res, "name"), "res_add1", str(res, "address1"),
                "res_add2", str(res, "address2"), "res_city", str(res, "city"), "res_state", str(res, "state"),
                "res_country", str(res, "country"), "res_phone_num", str(res, "phone"), "res_email", str(res, "email"),
                "res_website", str(res, "website"), "res_photo", str(res, "image"), "res_avg_rate", str(res, "avg_rate"),
                "res_price_range", str(res, "price_range"), "res_desc", cuisineName(str(res, "cuisine_id")) + " food",
                "cui_id", str(res, "cuisine_id"), "vLatitude", str(res, "latitude"), "vLongitude", str(res, "longitude"),
                "eFeatured", str(res, "featured"));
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
        o.addProperty("delivery_option_type", "2");
        o.addProperty("option_type", "1");
        o.addProperty("res_zipcode", "44600");
        o.addProperty("id", str(res, "id"));
        o.addProperty("location", str(res, "address2"));
        o.addProperty("website", str(res, "website"));
        for (int i = 0; i < 3; i++) {
            // coupon 1 is a percentage ("20%"), coupon 2 an amount in Rs ("160"), coupon 3 a special offer's title
            JsonObject d = dealOfType(res, i + 1);
            o.addProperty("coupon" + (i + 1), d == null ? "" : i == 0 ? str(d, "discount") + "%" : i == 1 ? str(d, "discount") : str(d, "title"));
            o.addProperty("coupon_desc" + (i + 1), d == null ? "" : str(d, "description"));
            // "1" marks the coupon this row is about (a saved or grabbed one), not any coupon on offer
            o.addProperty("coupon" + (i + 1) + "_status", d != null && d == deal ? "1" : "0");
        }
        o.addProperty("coupon2_min_pur", str(dealOfType(res, 2), "min_purchase"));
        if (deal != null) {
            o.addProperty("res_coupon_id", str(deal, "deal_id"));
            o.addProperty("coupon_name", str(deal, "title"));
            o.addProperty("coupon_unique_name", "C" + str(deal, "deal_id"));
            o.addProperty("coupon_used", "0");
            o.addProperty("coupon_add_date", str(deal, "start"));
            o.addProperty("expire_date", str(deal, "end"));
            o.addProperty("expire_status", str(deal, "end").compareTo(Store.now()) < 0 ? "expired on" : "");
            o.addProperty("type", str(deal, "deal_type"));
            o.addProperty("coupon_res_id", str(res, "id"));
            o.addProperty("redeem_date", "");
        }
        return o;
    }

    /** The restaurant's coupon n (1, 2 or 3): its deal whose deal_type is n, or null. */
    private static JsonObject dealOfType(JsonObject res, int n) {
        for (JsonElement e : res.getAsJsonArray("deals")) {
            if (String.valueOf(n).equals(str(e.getAsJsonObject(), "deal_type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static final String DEAL_KEYS = "res_id,res_name,res_add1,res_add2,res_city,res_state,res_country,res_phone_num,res_website,res_photo,"
            + "res_avg_rate,res_beverages,eFeatured,distance,coupon1,coupon2,coupon3";
    static final String SAVED_KEYS = DEAL_KEYS + ",res_coupon_id,res_zipcode,res_email,res_price_range,vLatitude,vLongitude,type,res_add_date,famous,"
            + "coupon1_status,coupon2_status,coupon3_status,coupon_name,coupon_unique_name,coupon_add_date,coupon_email_id,coupon_owner_id,"
            + "coupon_res_id,coupon_used,coupon_user_id,expire_date,redeem_date";

    private String dealKeys(String tag) {
        switch (tag) {
            case "home_page1":
            case "advancesearch": return DEAL_KEYS + ",famous,vLongitude,vLatitude,res_price_range,res_email,user_id,cui_id,res_add_date,res_desc,ePriority";
            case "deals_near_me": return DEAL_KEYS + ",vLatitude,vLongitude";
            case "partnerdeal": return "id,res_name,location,website,partner_image_resize";
            case "beverages": return DEAL_KEYS + ",coupon_unique_name,coupon_name,coupon_used,res_coupon_id,res_logo";
            default: return DEAL_KEYS + ",coupon_unique_name,coupon_name,coupon_used,res_coupon_id";
        }
    }

    private JsonObject deals(String tag, Req r) {
        user(r);
        double[] p = point(r);
        String keyword = r.s("keyword");
        String cuisines = r.s("cuisine", "cuisine_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("restaurants")) {
            JsonObject res = e.getAsJsonObject();
            // the deals home searches by the place typed (keyword) and by restaurant name
            if (keyword.length() > 0 && !matches(res, keyword)
                    && !(str(res, "city") + " " + str(res, "address2")).toLowerCase().contains(keyword.toLowerCase())) {
                continue;
            }
            if (!str(res, "name").toLowerCase().contains(r.s("restaurant_name").toLowerCase())) {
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
                    JsonObject d = dealJson(res, deal, p);
                    d.addProperty("user_id", r.s("user_id"));
                    // the partner's banner, resized to the screen width the app sends
                    d.addProperty("partner_image_resize", str(res, "image") + "?width=" + r.i("width") + "&height=" + r.i("width") / 3);
                    if (tag.matches("home_page1|advancesearch|deals_near_me")) {
                        // these lists' stars take the rating as a whole number
                        d.addProperty("res_avg_rate", String.valueOf(Math.round(num(res, "avg_rate"))));
                    }
                    list.add(pick(d, dealKeys(tag)));
                    // a row is a restaurant with its three coupons: one row each
                    break;
                }
            }
        }
        if ("deals_near_me".equals(tag)) {
            list.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
        }
        // the search's sorts ("lowtohigh" or "hightolow"): by price range, then by rating
        if ("advancesearch".equals(tag)) {
            list.sort(java.util.Comparator.comparingDouble((JsonObject a) -> sortKey(a, "price_range", r.s("price")))
                    .thenComparingDouble(a -> sortKey(a, "avg_rate", r.s("rating"))));
        }
        // the deal lists send a row offset and a page size (none: all); the next offset is the first row
        // not sent, and a page past the end is empty with status "0", which ends the app's load-more
        int from = Math.min(Math.max(0, r.i("offset")), list.size());
        int limit = r.i("limit") > 0 ? r.i("limit") : list.size();
        List<JsonObject> rows = list.subList(from, Math.min(list.size(), from + limit));
        JsonObject out = rows.isEmpty() ? res("0", "No deals found.", new JsonArray()) : res("1", "Deals", arr(rows));
        inner(out).addProperty("iNewOffset", String.valueOf(from + rows.size()));
        return out;
    }

    /** A deal row's restaurant field as a sort key for the order asked ("lowtohigh", "hightolow", none). */
    private double sortKey(JsonObject row, String field, String order) {
        double v = num(st.restaurant(str(row, "res_id")), field);
        return "hightolow".equals(order) ? -v : "lowtohigh".equals(order) ? v : 0;
    }

    private JsonObject restaurantDetail(Req r) {
        Store.User u = user(r);
        JsonObject res = st.restaurant(r.s("restaurant_id"));
        if (res == null) {
            return res("0", "Restaurant not found.", null);
        }
        // type "1" redeemed, "0" saved, "2" plain deal: a saved or redeemed one is shown by its coupon id.
        String couponId = r.s("restaurant_coupon_id");
        JsonObject[] owner = new JsonObject[1];
        JsonObject deal = couponId.isEmpty() ? null : findDeal(couponId, owner);
        JsonArray deals = res.getAsJsonArray("deals");
        JsonObject d = dealJson(res, deal != null ? deal : deals.size() > 0 ? deals.get(0).getAsJsonObject() : null, point(r));
        boolean redeemed = u != null && u.redeemedDeals.contains(couponId);
        d.addProperty("field", "1".equals(r.s("type")) ? "redeemed" : "0".equals(r.s("type")) ? "saved" : "deal");
        d.addProperty("redeem_date", redeemed ? u.redeemedOn.get(couponId) : "");
        d.addProperty("coupon_used", redeemed ? "1" : "0");
        if (redeemed) {
            d.addProperty("expire_status", "redeemed on");
        }
        d = pick(d, "res_add1,expire_date,res_website,res_avg_rate,hour_pm,vLongitude,res_id,coupon1,vLatitude,res_phone_num,res_price_range,"
                + "coupon3,eFeatured,coupon2,field,distance,res_name,res_add2,expire_status,coupon1_status,coupon2_status,coupon3_status,"
                + "coupon_add_date,coupon_used,coupon_name,coupon_unique_name,res_coupon_id,coupon_desc1,coupon_desc2,coupon2_min_pur,coupon_desc3,"
                + "hour_am,res_desc,res_city,res_country,res_state,redeem_date,res_beverages,option_type,delivery_option_type,type");
        // "3": the restaurant is in the delivery list of the user's place, so the page offers ordering from it
        for (JsonObject o : restaurants(r, null)) {
            if (str(o, "restaurant_id").equals(str(res, "id"))) {
                d.addProperty("option_type", "3");
            }
        }
        // a saved or redeemed coupon's page keeps the mark of that coupon (its card and the congratulation
        // name it); a deal's page marks "1" each coupon the user holds, grabbed and not yet redeemed
        for (int i = 0; deal == null && i < 3; i++) {
            JsonObject c = dealOfType(res, i + 1);
            d.addProperty("coupon" + (i + 1) + "_status", u != null && c != null && u.savedDeals.contains(str(c, "deal_id")) ? "1" : "0");
        }
        JsonArray photos = new JsonArray();
        photos.add(str(res, "image"));
        d.add("res_photo", photos);
        JsonArray menus = new JsonArray();
        for (JsonElement c : res.getAsJsonArray("menu")) {
            // the menu pages are pictures (MenuFragment loads each as an image URL), one per menu category
            menus.add("/img/menu/" + str(res, "id") + "-" + str(c.getAsJsonObject(), "category_id") + ".jpg");
        }
        d.add("res_menu_name", menus);
        JsonArray cuisines = new JsonArray();
        cuisines.add(cuisineName(str(res, "cuisine_id")));
        d.add("cuisine_name", cuisines);
        d.add("review", reviews(str(res, "id"), true));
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

    /** "getcoupon": saves coupon 1, 2 or 3 (coupon_type) of a restaurant for the user; its id is the deal id. */
    private JsonObject getCoupon(Req r) {
        Store.User u = needUser(r);
        JsonObject res = st.restaurant(r.s("restaurant_id"));
        JsonObject deal = res == null ? null : dealOfType(res, Math.max(1, r.i("coupon_type")));
        if (deal == null) {
            return res("0", "This coupon is not available.", null);
        }
        String id = str(deal, "deal_id");
        if (u.savedDeals.contains(id) || u.redeemedDeals.contains(id)) {
            return res("0", "You already have this coupon.", null);
        }
        u.savedDeals.add(id);
        st.notify(u, "Save", "Deal saved", "You have saved " + str(deal, "title") + ".", id);
        return res("1", "The coupon has been saved.", pick(dealJson(res, deal, null),
                "res_coupon_id,coupon_name,coupon_unique_name,coupon_add_date,expire_date,coupon1_status,coupon2_status,coupon3_status"));
    }

    /** "savecoupon" lists the user's saved coupons, "redeemcoupon" the redeemed ones. */
    private JsonObject myDeals(Req r, boolean saved) {
        Store.User u = needUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (String id : saved ? u.savedDeals : u.redeemedDeals) {
            JsonObject[] res = new JsonObject[1];
            JsonObject deal = findDeal(id, res);
            if (deal != null) {
                JsonObject d = dealJson(res[0], deal, point(r));
                d.addProperty("coupon_user_id", u.id);
                d.addProperty("coupon_owner_id", u.id);
                d.addProperty("coupon_email_id", u.email);
                d.addProperty("coupon_used", saved ? "0" : "1");
                JsonObject x = pick(d, SAVED_KEYS + (saved ? "" : ",expire_status"));
                if (!saved) {
                    x.remove("res_beverages");
                    x.addProperty("expire_status", "redeemed on");
                    x.addProperty("redeem_date", u.redeemedOn.get(id));
                }
                list.add(x);
            }
        }
        JsonObject out = paged(saved ? "Saved deals" : "Redeemed deals", list, page(r), saved ? "You have no saved deals." : "You have not redeemed any deal.");
        inner(out).addProperty("iNewOffset", str(inner(out), "iNewOffset"));
        return out;
    }

    private JsonObject redeemDeal(Req r) {
        Store.User u = needUser(r);
        String dealId = r.s("restaurant_coupon_id");
        if (!u.savedDeals.contains(dealId)) {
            return res("0", u.redeemedDeals.contains(dealId) ? "You have already redeemed this deal." : "Deal not found.", null);
        }
        u.redeemedDeals.add(dealId);
        u.redeemedOn.put(dealId, Store.now());
        u.savedDeals.remove(dealId);
        st.notify(u, "Redeem", "Deal redeemed", "You have redeemed " + str(findDeal(dealId, new JsonObject[1]), "title") + ".", dealId);
        return res("1", "Congratulations! Your code is RD" + u.id + dealId + ".", null);
    }

    private JsonObject deleteMyDeal(Req r) {
        Store.User u = needUser(r);
        String dealId = r.s("restaurant_coupon_id");
        boolean removed = u.savedDeals.remove(dealId) | u.redeemedDeals.remove(dealId);
        return removed ? res("1", "The deal has been deleted.", null) : res("0", "Deal not found.", null);
    }

    // ================= grocery and support local =================

    static final String GROCERY_KEYS = "id,category_id,parent_id,vendor_id,grocery_vendor_id,name,image,price,size,status,min_order_amount,shipping_charges";

    /** A vendor, category or item in the one shape the grocery lists share (GroceryVendor). */
    private static JsonObject groceryRow(String id, String categoryId, String parentId, JsonObject v, String name, String image,
                                         String price, String size) {
        return o("id", id, "category_id", categoryId, "parent_id", parentId, "vendor_id", v == null ? "" : str(v, "id"),
                "grocery_vendor_id", v == null ? "" : str(v, "id"), "name", name, "image", image, "price", price, "size", size,
                "status", "1", "min_order_amount", v == null ? 0 : (int) num(v, "min_order_amount"),
                "shipping_charges", v == null ? "0" : str(v, "delivery_charge"));
    }

    private JsonObject groceryItemJson(JsonObject v, JsonObject item) {
        // The screens key an item (cart line, checkout row) by its category_id: an item is a node under its subcategory.
        return groceryRow(str(item, "item_id"), str(item, "item_id"), v == null ? str(item, "category_id") : str(v, "id") + "-" + str(item, "category_id"), v, str(item, "name"),
                "/img/items/" + str(item, "item_id") + ".jpg", str(item, "price"), str(item, "size"));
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

    private JsonObject category(String id) {
        return st.find("grocery_categories", id);
    }

    private JsonObject groceryHome(Req r) {
        JsonArray cats = new JsonArray();
        for (JsonElement e : st.list("grocery_categories")) {
            JsonObject c = e.getAsJsonObject();
            cats.add(groceryRow(str(c, "id"), str(c, "id"), "0", null, str(c, "name"), str(c, "image"), "0", ""));
        }
        JsonArray vendors = new JsonArray();
        for (JsonObject v : vendorsOf(r.s("location_id"))) {
            // The vendor sits under the main category of its first item (the menu screen shows it as "(category)").
            JsonObject main = category(str(v.getAsJsonArray("items").get(0).getAsJsonObject(), "category_id"));
            vendors.add(o("id", str(v, "id"), "vendor_id", str(v, "id"), "name", str(v, "name"), "image", str(v, "image"),
                    "parent_id", str(main, "id"), "parent_name", str(main, "name")));
        }
        return res("1", "Grocery", o("groceries", cats, "vendors", vendors));
    }

    /** Grocery vendors of a category, categories of a vendor, and items, narrowed by vendor, category and keyword. */
    private JsonObject grocery(String tag, Req r) {
        String vendorId = r.s("vendor_id", "grocery_vendor_id");
        String cat = r.s("category_id");
        String keyword = r.s("search").toLowerCase();
        // category_id names a node of the category tree: "0" the top, a main category, a vendor (its id) or a
        // vendor's subcategory ("vendor-category").
        boolean vendorNode = false;
        if (cat.contains("-")) {
            vendorId = cat.substring(0, cat.indexOf('-'));
            cat = cat.substring(cat.indexOf('-') + 1);
        } else if (!cat.isEmpty() && st.find("grocery_vendors", cat) != null) {
            vendorId = cat;
            cat = "";
            vendorNode = true;
        }
        if ("grocery_category_list".equals(tag) && (cat.isEmpty() || "0".equals(cat)) && !vendorNode) {
            List<JsonObject> mains = new ArrayList<>();
            for (JsonElement e : st.list("grocery_categories")) {
                JsonObject c = e.getAsJsonObject();
                mains.add(groceryRow(str(c, "id"), str(c, "id"), "0", null, str(c, "name"), str(c, "image"), "0", ""));
            }
            return paged("Categories", mains, page(r), "No categories found.");
        }
        List<JsonObject> vendors = new ArrayList<>();
        List<JsonObject> cats = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject v : vendorsOf(r.s("location_id"))) {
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
                JsonObject c = category(str(item, "category_id"));
                if (c != null && seen.add(str(v, "id") + "/" + str(c, "id"))) {
                    String node = str(v, "id") + "-" + str(c, "id");
                    cats.add(groceryRow(node, node, str(v, "id"), v, str(c, "name"), str(c, "image"), "0", ""));
                }
                if (keyword.isEmpty() || str(item, "name").toLowerCase().contains(keyword)) {
                    items.add(groceryItemJson(v, item));
                }
            }
            if (hasCat) {
                vendors.add(groceryRow(str(v, "id"), str(v, "id"), cat, v, str(v, "name"), str(v, "image"), "0", ""));
            }
        }
        switch (tag) {
            case "grocery_search_item":
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject i : items) {
                    found.add(pick(i, "id,category_id,parent_id,vendor_id,name,image,price,size,status"));
                }
                return keyword.isEmpty() ? res("0", "Please enter a keyword.", null) : paged("Items", found, page(r), "No items found.");
            case "grocery_category_list":
                if (vendorNode) {
                    return paged("Categories", cats, page(r), "No categories found.");
                }
                return paged("Grocery", vendors, page(r), "No grocery store delivers here yet.");
            case "grocery_category_items":
                // the sort dialog's filter: "0" by name, "1" price low to high, "2" price high to low
                String filter = r.s("filter");
                if (!filter.isEmpty()) {
                    items.sort("0".equals(filter) ? java.util.Comparator.comparing((JsonObject i) -> str(i, "name"))
                            : java.util.Comparator.comparingDouble((JsonObject i) -> "2".equals(filter) ? -num(i, "price") : num(i, "price")));
                }
                return paged("Items", items, page(r), "No items found.");
            case "grocery_vendor_category_list": return paged("Categories", cats, page(r), "No categories found.");
            case "grocery_item_list":
                // AddGroceryFragment reads the categories (menu_detail), each with its items (sub_category)
                JsonArray menu = new JsonArray();
                for (JsonElement e : st.list("grocery_categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonArray sub = new JsonArray();
                    for (JsonObject i : items) {
                        if (str(i, "parent_id").endsWith("-" + str(c, "id"))) {
                            sub.add(pick(groceryMenu(i), MENU_KEYS));
                        }
                    }
                    menu.add(o("name", str(c, "name"), "category_id", str(c, "id"), "image", str(c, "image"), "status", "1", "sub_category", sub));
                }
                JsonObject out = res(menu.size() == 0 ? "0" : "1", menu.size() == 0 ? "No items found." : "Items", o("menu_detail", menu));
                inner(out).addProperty("iNewOffset", 0);
                return out;
            default: return paged("Grocery", vendors, page(r), "No grocery store delivers here yet.");
        }
    }

    /** A grocery item as a menu row (Menu_detail): the item id is its cart key under category_id. */
    private static JsonObject groceryMenu(JsonObject i) {
        return o("name", str(i, "name"), "category_id", str(i, "id"), "price", str(i, "price"), "strike_price", "", "status", "1",
                "type", "1", "size", str(i, "size"), "image", str(i, "image"), "parent_id", str(i, "parent_id"),
                "zone_type", "0", "shipping_charges", str(i, "shipping_charges"), "min_order_amount", i.get("min_order_amount"),
                "sub_category", new JsonArray());
    }

    private JsonObject groceryUpdated(Req r) {
        String ids = "," + r.s("grocery_item_ids") + ",";
        JsonArray menu = new JsonArray();
        for (JsonObject v : vendorsOf("")) {
            for (JsonElement i : v.getAsJsonArray("items")) {
                if (ids.contains("," + str(i.getAsJsonObject(), "item_id") + ",")) {
                    menu.add(groceryMenu(groceryItemJson(v, i.getAsJsonObject())));
                }
            }
        }
        return res("1", "Grocery", o("grocery_detail", menu));
    }

    /** A shop (category) or an item of the support-local lists (SupportLocalData). */
    private static JsonObject supportRow(JsonObject s, JsonObject item) {
        boolean shop = item == null;
        // An item is keyed by its category_id (the cart line and the checkout row): it is a node under its shop.
        return o("id", shop ? str(s, "id") : str(item, "item_id"), "category_id", shop ? str(s, "id") : str(item, "item_id"),
                "parent_id", shop ? "0" : str(s, "id"),
                "name", str(shop ? s : item, "name"), "description", shop ? str(s, "name") : str(item, "size"),
                "image", shop ? str(s, "image") : "/img/items/" + str(item, "item_id") + ".jpg",
                "price", shop ? 0 : num(item, "price"), "size", shop ? "" : str(item, "size"), "status", "1",
                "min_order_amount", (int) num(s, "min_order_amount"));
    }

    private JsonObject supportLocal(String tag, Req r) {
        String loc = r.s("location_id");
        String cat = r.s("category_id");
        String keyword = r.s("search").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.list("support_local")) {
            JsonObject s = e.getAsJsonObject();
            if (!loc.isEmpty() && !"0".equals(loc) && !loc.equals(str(s, "location_id"))) {
                continue;
            }
            if ("support_local_category_list".equals(tag)) {
                if (str(s, "name").toLowerCase().contains(keyword)) {
                    list.add(supportRow(s, null));
                }
            } else if (cat.isEmpty() || cat.equals(str(s, "id"))) {
                for (JsonElement i : s.getAsJsonArray("items")) {
                    if (str(i.getAsJsonObject(), "name").toLowerCase().contains(keyword)) {
                        list.add(supportRow(s, i.getAsJsonObject()));
                    }
                }
            }
        }
        JsonObject out = paged("Support local", list, page(r), "Nothing here yet.");
        if (!keyword.isEmpty()) {
            // a search that finds nothing is an empty list, which the screen shows as "No data found"
            inner(out).addProperty("status", "1");
        }
        return out;
    }

    private JsonObject supportLocalUpdated(Req r) {
        String ids = "," + r.s("item_ids") + ",";
        JsonArray items = new JsonArray();
        for (JsonElement e : st.list("support_local")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                if (ids.contains("," + str(i.getAsJsonObject(), "item_id") + ",")) {
                    items.add(supportRow(e.getAsJsonObject(), i.getAsJsonObject()));
                }
            }
        }
        return res(items.size() == 0 ? "0" : "1", items.size() == 0 ? "Items not found." : "Support local", o("support_local_detail_list", items));
    }

    // ================= addresses, coupons =================

    private JsonObject addAddress(Req r) {
        Store.User u = needUser(r);
        String address = r.s("address");
        if (address.isEmpty()) {
            return res("0", "Please enter the address.", null);
        }
        JsonObject a = o("id", String.valueOf(st.nextAddress++), "user_id", u.id, "building_name", r.s("building_number"),
                "address", address, "additional_address", r.s("additional_address"), "latitude", r.s("latitude"),
                "longitude", r.s("longitude"), "dt_added", Store.now());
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
        String id = r.s("address_id");
        boolean removed = u.addresses.removeIf(a -> str(a, "id").equals(id));
        // ChooseDeliveryAddressFragmentNew drops the row only when the answer carries data
        return removed ? res("1", "The address has been deleted.", o("address_id", id)) : res("0", "Address not found.", null);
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
            JsonObject o = o("code", owner.referralCode, "discount_type", "2", "amount", "10", "max_discount", "100",
                    "min_order", "0", "uses_per_user", 3, "refer_id", owner.id,
                    "message", "10% off with the code of " + owner.name);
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
        String code = r.s("referral_code");
        JsonObject c = coupon(u, code);
        if (c == null) {
            return res("0", "This code is not valid.", null);
        }
        int used = u.couponUses.getOrDefault(str(c, "code").toUpperCase(), 0);
        if (used >= num(c, "uses_per_user")) {
            return res("0", "You have already used this code.", null);
        }
        if (r.has("sub_total") && r.d("sub_total") < num(c, "min_order")) {
            return res("0", "This code needs an order of at least " + str(c, "min_order") + ".", null);
        }
        // CheckoutFragment takes "discount" as the coupon's own figure: an amount (type "1") or a percent of the subtotal
        JsonObject d = o("discount", str(c, "amount"),
                "discount_type", str(c, "discount_type"), "max_discount", str(c, "max_discount"),
                "is_scratch", str(c, "is_scratch").isEmpty() ? 0 : 1);
        return res("1", str(c, "message").isEmpty() ? "The code has been applied." : str(c, "message"), d);
    }

    // ================= checkout and orders =================

    /** Prices the posted cart from the seed, never from the prices the app sent, and stores the order. */
    private JsonObject checkout(Req r, String kind) {
        Store.User u = needUser(r);
        if (!"1".equals(u.verified)) {
            // status 6: the checkout screens open the verify-number path (send_otp, verify_otp) and order again
            return res("6", "Please verify your mobile number to place the order.", null);
        }
        if (r.body == null) {
            return res("0", "The order is empty.", null);
        }
        Store.Order o = new Store.Order();
        o.kind = kind;
        o.userId = u.id;
        o.address = r.s("delivery_address");
        o.building = r.s("building_name");
        o.additional = r.s("additional_address");
        o.deliveryDay = r.s("delivery_day_type");
        o.mobile = r.s("mobile_number", "recipient_number");
        o.recipient = r.s("recipient_number");
        o.recipientAlt = r.s("recipient_alternative_number");
        o.latitude = r.s("latitude");
        o.longitude = r.s("longitude");
        o.locationId = r.s("location_id");
        o.deliveryTime = r.s("delivery_time");
        o.takeAway = "1".equals(r.s("is_take_away"));
        o.payment = r.s("payment_type").isEmpty() ? "1" : r.s("payment_type");
        double lat = r.d("latitude");
        double lng = r.d("longitude");
        double serviceRate = 0;
        double vatRate = Double.parseDouble(st.setting("vat", "13"));
        double minOrder = 0;
        double storeLat = 0;
        double storeLng = 0;
        double grocery = 0;
        JsonObject res = null;
        if ("food".equals(kind)) {
            res = st.restaurant(r.s("restaurant_id"));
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
            // the grocery added to a restaurant order (AddGroceryFragment): own lines, outside the food's charges
            for (JsonElement e : r.arr("grocery")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = null;
                for (JsonObject v : vendorsOf("")) {
                    item = item == null ? st.vendorItem(v, Req.js(line, "item_id")) : item;
                }
                if (item == null) {
                    return res("0", "\"" + Req.js(line, "item_name") + "\" is no longer available.", null);
                }
                double qty = Req.jd(line, "item_quantity");
                if (qty > 0) {
                    o.items.add(o("item_id", str(item, "item_id"), "item_name", str(item, "name"), "item_price", money(num(item, "price")),
                            "item_quantity", String.valueOf((int) qty), "total_price", money(num(item, "price") * qty), "item_note", "", "kind", "grocery"));
                    grocery = round(grocery + num(item, "price") * qty);
                }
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
                v = st.find("grocery_vendors", r.s("grocery_vendor_id"));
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
            for (JsonElement e : r.arr("support_local", "supportLocal", "cart")) {
                JsonObject line = e.getAsJsonObject();
                String itemId = Req.js(line, "item_id", "itemId");
                JsonObject found = null;
                for (JsonElement s : st.list("support_local")) {
                    JsonObject shop = s.getAsJsonObject();
                    JsonObject item = st.vendorItem(shop, itemId);
                    if (item != null) {
                        found = item;
                        o.storeId = str(shop, "id");
                        o.storeName = str(shop, "name");
                    }
                }
                if (found == null) {
                    return res("0", "\"" + Req.js(line, "item_name", "itemName") + "\" is no longer available.", null);
                }
                addLine(o, itemId, str(found, "name"), num(found, "price"), Req.jd(line, "item_quantity", "itemQuantity"), "");
            }
            // the cart's rule: the charge of the order-amount band (type "0") the subtotal falls in
            o.delivery = st.amountCharge(o.subTotal);
        } else {
            double amount = r.d("donation_amount");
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
        o.vat = !"food".equals(kind) ? 0 : round((o.subTotal + o.service) * vatRate / 100);
        String code = r.s("referral_code");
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
        double total = round(o.subTotal + o.service + o.vat + o.delivery + o.other - o.discount + grocery);
        double wallet = r.d("wallet_amount");
        if (wallet <= 0 && "1".equals(o.payment) && r.d("wallet_id") > 0 && r.d("wallet_id") <= total) {
            wallet = r.d("wallet_id");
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
            st.transaction(u, "debit", "Paid for order " + o.no, o.wallet, o.id, "Used for delivery");
        }
        if (!o.couponCode.isEmpty()) {
            u.couponUses.merge(o.couponCode, 1, Integer::sum);
        }
        boolean online = !"1".equals(o.payment) && o.grand > 0;
        if (online) {
            st.payment(o.id, u.id, "order", o.payment, o.grand);
        }
        st.notify(u, "Delivery_confirm", "Order placed", "Your order " + o.no + " at " + o.storeName + " has been placed.", o.id);
        // the category of the restaurant's cuisine (its cuisine_type: "2" beverages), which the app follows up on
        JsonArray cuisine = new JsonArray();
        for (JsonElement e : st.list("cuisines")) {
            if (res != null && str(e.getAsJsonObject(), "cuisine_id").equals(str(res, "cuisine_id"))) {
                cuisine.add(str(e.getAsJsonObject(), "cuisine_type"));
            }
        }
        // The reward by the kind of order: 1 a scratch card (food at a restaurant with deals), 5 a coupon card (food at a
        // premium restaurant, price range 4), none (other food, donations), 2 Secret Santa (grocery), 3 a zone card (local shops).
        int reward = java.util.Arrays.asList("food", "grocery", "support_local").indexOf(kind) + 1;
        if (res != null && res.getAsJsonArray("deals").size() == 0) {
            reward = "4".equals(str(res, "price_range")) ? 5 : 0;
        }
        String[] title = {"", "You won a scratch card", "Secret Santa has a gift for you", "You won a zone card", "", "You won a coupon card"};
        String[] sub = {"", "Scratch it to see your reward", "Enter a friend's secret code to open it", "Scratch it to see your prize", "",
                "Scratch it to see your coupon"};
        JsonObject d = o("order_id", o.id, "restaurant_name", o.storeName, "is_scratch", reward,
                "scratch", o("title", title[reward], "sub_title", sub[reward],
                        "description", reward > 0 ? "Open it from your order " + o.no + "." : ""), "cuisine", cuisine);
        return res("1", online ? "Your order has been saved. Please complete the payment." : "Your order has been placed.", d);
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
        JsonObject l = o("item_id", id, "item_name", name, "item_price", money(price),
                "item_quantity", String.valueOf((int) qty), "total_price", money(price * qty), "item_note", note);
        o.items.add(l);
        o.subTotal = round(o.subTotal + price * qty);
    }

    private static final String[] STATUS = {"Order placed", "Accepted", "On the way", "Delivered", "Cancelled"};
    /** The notification types the app routes by (NotificationsFragment, MyFcmListenerService), per status. */
    private static final String[] PUSH_TYPE = {"Delivery_confirm", "Delivery_accepted", "Delivery_food_on_the_way", "Delivered_order"};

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
        // the app numbers its statuses 0-3 current, 4 delivered, 5 cancelled
        d.addProperty("delivery_status", String.valueOf(o.status >= 3 ? o.status + 1 : o.status));
        d.addProperty("order_status", STATUS[o.status]);
        d.addProperty("cancel_reason", o.cancelReason);
        d.addProperty("user_cancel_status", (int) Double.parseDouble(o.userCancelStatus));
        d.addProperty("delivery_time", o.deliveryTime);
        d.addProperty("dt_added", o.created);
        d.addProperty("order_delivery_status", STATUS[o.status]);
        d.addProperty("building_name", o.building);
        d.addProperty("additional_address", o.additional);
        d.addProperty("is_take_away", o.takeAway ? 1 : 0);
        d.addProperty("is_only_grocery", "grocery".equals(o.kind) ? 1 : 0);
        d.addProperty("is_only_support_local", "support_local".equals(o.kind) ? 1 : 0);
        d.addProperty("is_tomorrow", o.deliveryDay.toLowerCase().contains("tomorrow") ? 1 : 0);
        // the time to delivery, while the order is on its way to being delivered
        String time = o.status >= 3 ? "" : res == null ? "45" : str(res, "delivery_time");
        d.addProperty("estimate_time", time);
        d.addProperty("total_time", time);
        d.addProperty("user_lat", o.latitude);
        d.addProperty("user_lng", o.longitude);
        d.addProperty("res_lat", res == null ? "" : str(res, "latitude"));
        d.addProperty("res_lng", res == null ? "" : str(res, "longitude"));
        boolean riding = o.status == 2;
        d.addProperty("rider_id", riding ? "9" + o.id : "");
        d.addProperty("name", riding ? "Rider " + o.id : "");
        // Every rider gets the same fixed phone number, and the rider's position is always the
        // restaurant's.
        d.addProperty("rider_mobile_no", riding ? "5550109000" : "");
        d.addProperty("driver_lat", riding ? str(d, "res_lat") : "");
        d.addProperty("driver_lng", riding ? str(d, "res_lng") : "");
        d.add("cart", o.items.deepCopy());
        d.add("order_detail", o.items.deepCopy());
        return d;
    }

    private Store.Order ownOrder(Store.User u, Req r) {
        Store.Order o = st.orders.get(r.s("order_id", "trans_id"));
        return o == null || !o.userId.equals(u.id) ? null : o;
    }

    private JsonObject myOrders(Req r) {
        Store.User u = needUser(r);
        boolean groceryOnly = "1".equals(r.s("is_grocery"));
        String keyword = r.s("keyword").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (Store.Order o : st.orders.values()) {
            if (!o.userId.equals(u.id) || o.deletedByUser) {
                continue;
            }
            if (groceryOnly && !"grocery".equals(o.kind) || !(o.no + " " + o.storeName).toLowerCase().contains(keyword)) {
                continue;
            }
            list.add(0, pick(orderJson(o), "order_id,order_no,res_name,res_add1,res_add2,res_city,res_state,res_country,total_order_amount,"
                    + "delivery_status,dt_added,cancel_reason,user_cancel_status"));
        }
        JsonObject out = paged("My orders", list, page(r), "You have no orders yet.");
        // no order (or none matching the search) is an empty list, which the screen shows as "No data found"
        inner(out).addProperty("status", "1");
        inner(out).addProperty("count", list.size());
        return out;
    }

    private JsonObject orderDetail(Req r, boolean bill) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            u = needUser(r);
        }
        Store.Order o = ownOrder(u, r);
        if (o == null) {
            return res("0", "Order not found.", null);
        }
        JsonObject d = orderJson(o);
        if (!bill) {
            d = pick(d, "res_add1,delivery_status,res_name,res_state,res_city,dt_added,res_country,res_add2,order_id,total_order_amount,order_no,"
                    + "delivery_time,estimate_time,total_time,delivery_address,building_name,additional_address,rider_id,user_lat,user_lng,res_lat,"
                    + "res_lng,driver_lat,driver_lng,rider_mobile_no,name,is_only_grocery,is_only_support_local,order_delivery_status,is_tomorrow,is_take_away");
            d.addProperty("temperature", "");
            d.addProperty("temperature_val", "");
            d.addProperty("color_code", "#2E7D32");
            return res("1", "Order detail", d);
        }
        // the bill: lines with their zone type, and the charges as numbers
        JsonArray cart = new JsonArray();
        JsonArray grocery = new JsonArray();
        double groceryTotal = 0;
        for (JsonElement e : o.items) {
            JsonObject l = e.getAsJsonObject();
            // a grocery order's lines, and a food order's grocery add-ons, go to the grocery list
            if ("grocery".equals(str(l, "kind")) || "grocery".equals(o.kind)) {
                grocery.add(pick(l, "item_name,item_price,item_quantity,total_price"));
                groceryTotal += num(l, "total_price");
            } else {
                JsonObject c = pick(l, "item_name,item_note,item_price,item_quantity,total_price");
                c.addProperty("type", "0");
                c.addProperty("zone_type", "0");
                cart.add(c);
            }
        }
        return res("1", "Order detail", o("cart", cart, "extra_cart", new JsonArray(), "grocery", grocery, "sub_total_price", o.subTotal,
                "grocery_total_price", round(groceryTotal), "grand_total", o.grand + o.wallet, "payable_amount", o.grand, "shipping_charges", o.delivery,
                "vat", o.vat, "vat_per", st.setting("vat", "13"), "service_charge_value", o.service, "service_charge_per", st.setting("service_charge", "10"),
                "other_charge_type", "0", "other_charge_value", o.other, "referral_discount", o.discount, "wallet_amount", o.wallet,
                "paid_online_amount", o.paid && !"1".equals(o.payment) ? o.grand : 0, "is_take_away", o.takeAway ? 1 : 0, "is_edited", "0",
                "is_grocery_edited", "0"));
    }

    void advanceOrder(String orderId, int status) {
        Store.Order o = st.orders.get(orderId);
        if (o == null || o.status == 4) {
            return;
        }
        o.status = Math.max(0, Math.min(3, status));
        Store.User u = st.users.get(o.userId);
        if (u != null) {
            st.notify(u, PUSH_TYPE[o.status], STATUS[o.status], "Your order " + o.no + ": " + STATUS[o.status] + ".", o.id);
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
        // under the status type of the placed order (only one can be cancelled), which the app opens as the order
        st.notify(u, PUSH_TYPE[0], "Order cancelled", "Your order " + o.no + " has been cancelled.", o.id);
        return res("1", "Your order has been cancelled.", null);
    }

    private void refund(Store.User u, Store.Order o) {
        double back = o.wallet + (o.paid && !"1".equals(o.payment) ? o.grand : 0);
        if (back > 0) {
            u.wallet = round(u.wallet + back);
            st.transaction(u, "credit", "Refund for order " + o.no, back, o.id, "Refund for cancelled order");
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
        o.userCancelStatus = r.s("status").isEmpty() ? "2" : r.s("status");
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
        st.notify(u, "Delivery_review", "Enjoy your meal", "How was your order " + o.no + "? Rate the food and the rider.", o.id);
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
        // a grocery order is ordered again from its vendor, a shop order from the local shops
        JsonObject vendor = "grocery".equals(o.kind) ? st.find("grocery_vendors", o.storeId) : null;
        if (res == null && vendor == null && !"support_local".equals(o.kind)) {
            return res("0", "Only restaurant, grocery and shop orders can be ordered again.", null);
        }
        JsonObject d = res == null ? o("location_id", o.locationId, "min_order_amount", (int) num(vendor, "min_order_amount"),
                "shipping_charges", vendor == null ? "" : str(vendor, "delivery_charge"), "grocery_vendor_id", str(vendor, "id"),
                "vendor_name", str(vendor, "name"))
                : pick(restaurantJson(res, point(r), ""), "location_id,min_order_amount,shipping_type,shipping_charges");
        for (String k : new String[]{"other_charge_type", "other_charge_value", "service_charge_value", "vat"}) {
            d.addProperty(k, res == null ? "0" : str(res, k));
        }
        d.addProperty("res_id", res == null ? "" : o.storeId);
        d.addProperty("delivery_option_type", "2");
        d.addProperty("is_take_away", o.takeAway ? 1 : 0);
        d.addProperty("is_only_support_local", "support_local".equals(o.kind) ? 1 : 0);
        d.addProperty("last_delivery_address", o.address);
        d.addProperty("building_name", o.building);
        d.addProperty("additional_address", o.additional);
        d.addProperty("lat", o.latitude);
        d.addProperty("longi", o.longitude);
        d.addProperty("latitude", o.latitude);
        d.addProperty("longitude", o.longitude);
        double total = 0;
        JsonArray items = new JsonArray();
        JsonArray grocery = new JsonArray();
        for (JsonElement e : o.items) {
            JsonObject line = e.getAsJsonObject();
            if (res == null || "grocery".equals(str(line, "kind"))) {
                grocery.add(reorderLine(line, "support_local".equals(o.kind) ? "support_local" : "grocery_vendors"));
                continue;
            }
            JsonObject item = st.menuItem(res, str(line, "item_id"));
            double price = item == null ? num(line, "item_price") : num(item, "price");
            total += item == null ? 0 : price * num(line, "item_quantity");
            items.add(o("item_id", str(line, "item_id"), "item_name", str(line, "item_name"), "item_note", str(line, "item_note"),
                    "item_price", money(price), "item_quantity", str(line, "item_quantity"), "item_type", "0", "zone_type", "0",
                    "status", item == null ? "0" : "1"));
        }
        d.addProperty("total_price", money(total));
        d.addProperty("payable_amount", money(total));
        d.add("cart", items);
        d.add("extra_cart", new JsonArray());
        d.add("grocery", grocery);
        return res("1", res == null || st.isOpen(res, "") ? "Reorder" : str(res, "name") + " is closed at this time.", d);
    }

    /** A grocery or shop line of a past order as its store sells it today (ReorderResponse.Grocery); a gone item has status "0". */
    private JsonObject reorderLine(JsonObject line, String stores) {
        for (JsonElement e : st.list(stores)) {
            JsonObject store = e.getAsJsonObject();
            JsonObject item = st.vendorItem(store, str(line, "item_id"));
            if (item != null) {
                // keyed as the carts key it (category_id, parent_id), like the lists the item was added from
                JsonObject row = "grocery_vendors".equals(stores) ? groceryItemJson(store, item) : supportRow(store, item);
                return o("item_id", str(item, "item_id"), "item_name", str(item, "name"), "item_price", money(num(item, "price")),
                        "item_quantity", str(line, "item_quantity"), "item_size", str(item, "size"), "category_id", str(row, "category_id"),
                        "parent_id", str(row, "parent_id"), "vendor_id", str(store, "id"), "status", "1");
            }
        }
        return o("item_id", str(line, "item_id"), "item_name", str(line, "item_name"), "item_price", str(line, "item_price"),
                "item_quantity", str(line, "item_quantity"), "item_size", "", "category_id", str(line, "item_id"), "parent_id", "",
                "vendor_id", "", "status", "0");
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
        double food = r.d("food_rate");
        if (o.storeId != null && st.restaurant(o.storeId) != null && food > 0) {
            JsonObject rv = o("user_id", u.id, "user_name", u.name, "vImage", u.image, "rating", String.valueOf(food),
                    "review", r.s("food_review"), "dt_added", Store.now());
            st.reviews.computeIfAbsent(o.storeId, k -> new ArrayList<>()).add(0, rv);
        }
        return res("1", "Thank you for your feedback.", null);
    }

    // ================= payments =================

    /** The app reports a gateway payment; it counts only if the gateway (a test's markPaid) says paid. */
    private JsonObject verifyPayment(String tag, Req r) {
        // The tag is not used. Every payment tag is settled by the same stored payment record, and
        // no gateway is asked.
        String orderId = r.s("order_id", "product_identity");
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
        // The info sent is only checked for being non-empty and then dropped; nothing is stored.
        return res("1", "Saved.", null);
    }

    /** connectIPS / NIC need a signed token from the server before the gateway page opens. */
    private JsonObject gatewayToken(String tag, Req r) {
        String ref = r.s("reference_number");
        double amount = r.d("amount");
        Store.Order o = st.orders.get(ref);
        if (o != null) {
            amount = o.grand;
        }
        if (ref.isEmpty()) {
            ref = "T" + (st.nextTxn++);
        }
        st.payment(ref, r.s(USER), "gateway", tag, amount);
        // The token is the hex String.hashCode of the reference and the amount, not a
        // cryptographic signature. The same reference and amount always give the same token.
        String sig = Integer.toHexString((ref + ":" + money(amount)).hashCode());
        JsonObject d = o("token", sig);
        if ("nic_hash_token".equals(tag)) {
            d.addProperty("reference_number", ref);
            d.addProperty("transaction_uuid", ref);
            d.addProperty("amount", money(amount));
            d.addProperty("currency", "NPR");
            d.addProperty("signature", sig);
            d.addProperty("signed_date_time", Store.now());
            Store.User u = st.users.get(r.s(USER));
            // The access key and profile id are fixed text, the same for every user and order.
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

    /** The wallet: money earned (credits), redeemed (debits) and available. */
    private JsonObject walletJson(Store.User u) {
        double in = 0;
        double out = 0;
        for (JsonObject t : u.transactions) {
            if ("credit".equals(str(t, "transaction_type"))) {
                in += num(t, "amount");
            } else {
                out += num(t, "amount");
            }
        }
        return o("earned", money(Math.max(in, u.wallet + out)), "redeemed", money(out), "available", money(u.wallet));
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
        double amount = r.d("amount");
        if (amount > u.wallet + 0.001) {
            return res("0", u.wallet <= 0 ? "Your wallet is empty." : "You have only Rs " + money(u.wallet) + " in your wallet.", null);
        }
        // "total_amount" is the balance the app shows again when it clears an applied amount
        JsonObject d = o("available_amount", round(u.wallet - amount), "total_amount", round(u.wallet));
        return res("1", "Wallet applied.", d);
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
        d.addProperty("payment_type", r.i("payment_type"));
        return res("1", "Please complete the payment.", d);
    }

    private JsonObject walletLoadTransaction(Req r) {
        Store.User u = needUser(r);
        String ref = r.s("transfer_id");
        Store.Payment p = st.payments.get(ref);
        if (p == null || !"wallet_load".equals(p.purpose) || !u.id.equals(p.userId)) {
            return res("0", "Unknown wallet load.", null);
        }
        if (!p.paid) {
            return res("0", "The payment could not be verified. Your wallet was not loaded.", walletJson(u));
        }
        p.purpose = "wallet_load_done";
        u.wallet = round(u.wallet + p.amount);
        st.transaction(u, "credit", "Wallet load", p.amount, ref, "Loaded by the user");
        st.notify(u, "Delivery_wallet", "Wallet loaded", "Rs " + money(p.amount) + " has been added to your wallet.", ref);
        return res("1", "Rs " + money(p.amount) + " has been added to your wallet.", walletJson(u));
    }

    private JsonObject walletTransfer(String tag, Req r) {
        Store.User u = needUser(r);
        double amount = r.d("amount");
        if (amount <= 0) {
            return res("0", "Please enter an amount.", null);
        }
        if (amount > u.wallet + 0.001) {
            return res("0", "Your wallet balance is too low.", walletJson(u));
        }
        String to;
        Store.User receiver = null;
        if ("pay_wallet_via_qrcode".equals(tag) && "2".equals(r.s("type"))) {
            // Paying the rider of an order: the order is found by its number.
            Store.Order order = null;
            for (Store.Order x : st.orders.values()) {
                if (x.no.equalsIgnoreCase(r.s("order_no"))) {
                    order = x;
                }
            }
            if (order == null) {
                return res("0", "No order was found with number " + r.s("order_no") + ".", null);
            }
            to = "the rider of order " + order.no;
        } else if ("pay_wallet_via_qrcode".equals(tag)) {
            String qr = r.s("res_mobile");
            JsonObject partner = null;
            for (JsonElement e : st.list("wallet_partners")) {
                JsonObject p = e.getAsJsonObject();
                if (qr.equals(str(p, "phone")) || qr.equals(str(p, "qr_code"))) {
                    partner = p;
                }
            }
            if (partner == null) {
                return res("0", "This QR code is not valid.", null);
            }
            to = str(partner, "name");
        } else {
            String who = r.s("mobile_no");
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
        JsonObject t = st.transaction(u, "debit", "Paid to " + to, amount, "",
                receiver != null ? "Transferred to a friend" : "2".equals(r.s("type")) ? "Used for delivery" : "Used to pay at restaurant");
        if (receiver != null) {
            receiver.wallet = round(receiver.wallet + amount);
            st.transaction(receiver, "credit", "Received from " + u.name, amount, str(t, "transaction_id"), "Transferred from a friend");
            st.notify(receiver, "Delivery_wallet", "Money received", u.name + " sent you Rs " + money(amount) + ".", str(t, "transaction_id"));
        }
        return res("1", "Rs " + money(amount) + " paid to " + to + ".", walletJson(u));
    }

    private JsonObject walletPartners(Req r) {
        List<JsonObject> list = new ArrayList<>();
        // WalletPartnerFragment takes the first row as "pay a rider" (its scanner then reads riders' codes)
        list.add(o("res_id", "0", "res_name", "Pay a rider", "res_logo", "/img/rider.jpg", "res_add2", "Scan the QR code on your rider's card",
                "user_phone_no", ""));
        for (JsonElement e : st.list("wallet_partners")) {
            JsonObject p = e.getAsJsonObject();
            list.add(o("res_id", str(p, "id"), "res_name", str(p, "name"), "res_logo", str(p, "image"), "res_add2", str(p, "address"),
                    "user_phone_no", str(p, "phone")));
        }
        return paged("Wallet partners", list, page(r), "No partners yet.");
    }

    private JsonObject qrDetail(Req r) {
        user(r);
        String qr = r.s("res_id");
        for (JsonElement e : st.list("wallet_partners")) {
            JsonObject p = e.getAsJsonObject();
            if (qr.equals(str(p, "qr_code")) || qr.equals(str(p, "id"))) {
                JsonObject d = walletJson(needUser(r));
                d.addProperty("type", "1");
                return res("1", str(p, "name"), d);
            }
        }
        for (JsonElement e : st.list("riders")) {
            if (qr.equals(str(e.getAsJsonObject(), "qr_code"))) {
                // type "2": ScanFragment opens the rider payment screen (paid by the order's number)
                JsonObject d = walletJson(needUser(r));
                d.addProperty("type", "2");
                return res("1", str(e.getAsJsonObject(), "name"), d);
            }
        }
        return res("0", "This QR code is not valid.", null);
    }

    private List<JsonObject> transactions(Store.User u, Req r) {
        // the kind of transaction is one of the labels of the app's filter ("Loaded by the user", ...)
        String type = r.s("transaction_type");
        String from = r.s("startDate");
        String to = r.s("endDate");
        // a next page (last_date, the oldest day shown) lists only the days before it
        String before = r.s("last_date");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : u.transactions) {
            String day = str(t, "dt_added").substring(0, 10);
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(t, "kind"))) {
                continue;
            }
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0 || !before.isEmpty() && day.compareTo(before) >= 0) {
                continue;
            }
            list.add(t);
        }
        return list;
    }

    private JsonObject transactionHistory(Req r) {
        Store.User u = needUser(r);
        List<JsonObject> list = transactions(u, r);
        JsonArray days = new JsonArray();
        // the wallet's balance in two parts: credit is what the app credited (refunds, cash back, credit added), cash the rest
        double credit = 0;
        for (JsonObject t : u.transactions) {
            if (str(t, "kind").matches("Refund for cancelled order|Delivered order cash back|Bhoj credit added|Cancelled order cash back")) {
                credit += num(t, "amount");
            }
        }
        credit = Math.min(credit, u.wallet);
        double cash = u.wallet - credit;
        for (JsonObject t : list) {
            String day = str(t, "dt_added").substring(0, 10);
            JsonObject last = days.size() == 0 ? null : days.get(days.size() - 1).getAsJsonObject();
            if (last == null || !day.equals(str(last, "date"))) {
                last = o("date", day, "value", new JsonArray());
                days.add(last);
            }
            boolean in = "credit".equals(str(t, "transaction_type"));
            last.getAsJsonArray("value").add(o("type", str(t, "title"), "transaction_type", in ? "Credit" : "Debit", "amount", str(t, "amount"),
                    "time", str(t, "dt_added").substring(11)));
        }
        // none (or none of the kind and dates asked) is an empty list, which the screen shows as "No data found"
        JsonObject out = res("1", list.isEmpty() ? "No transactions yet." : "Transactions", days);
        inner(out).addProperty("cash", round(cash));
        inner(out).addProperty("credit", round(credit));
        inner(out).addProperty("available_date", list.isEmpty() ? "" : str(list.get(list.size() - 1), "dt_added").substring(0, 10));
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
        // No mail is sent. The statement only goes to standard output, although the answer says it
        // was sent to the address.
        System.out.println("[backend-stub] statement for " + email + ":\n" + csv);
        return res("1", "The statement has been sent to " + email + ".", null);
    }

    // ================= rewards =================

    /** A won scratch card as the card dialogs show it (zone cards in their shorter shape). */
    private static JsonObject cardJson(JsonObject c, boolean zone) {
        String amount = str(c, "amount");
        String text = "1".equals(str(c, "discount_type")) ? "Rs " + amount + " off" : amount + "% off";
        if (zone) {
            return o("id", str(c, "scratch_id"), "name", str(c, "title"), "title", str(c, "title"), "coupon_text", str(c, "coupon_code"),
                    "discount_text", text);
        }
        return o("scratch_id", str(c, "scratch_id"), "title", str(c, "title"), "coupon_text", "Use code " + str(c, "coupon_code"),
                "coupon_code", str(c, "coupon_code"), "discount_text", text, "discount_type", str(c, "discount_type"),
                "discount_amount", "1".equals(str(c, "discount_type")) ? amount : "0", "discount_percent", "1".equals(str(c, "discount_type")) ? "0" : amount,
                "card_type", "1", "card_rule_applied", num(c, "amount") > 0 ? "1" : "0", "res_name", "", "image", "", "terms", "Valid once on your next order.", "validity", "7 days");
    }

    private JsonObject getScratchCard(Req r, boolean zone) {
        Store.User u = needUser(r);
        Store.Order o = ownOrder(u, r);
        String orderId = o == null ? "" : o.id;
        for (JsonObject c : u.scratchCards) {
            if (str(c, "order_id").equals(orderId)) {
                return res("1", "Scratch card", cardJson(c, zone));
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
        return res("1", "You won a scratch card!", cardJson(c, zone));
    }

    private JsonObject openScratchCard(Req r, boolean zone) {
        Store.User u = needUser(r);
        String id = r.s("scratch_id");
        for (JsonObject c : u.scratchCards) {
            if (str(c, "scratch_id").equals(id) || str(c, "order_id").equals(r.s("trans_id"))) {
                if ("1".equals(str(c, "is_open"))) {
                    return res("0", "This card is already scratched.", null);
                }
                c.addProperty("is_open", "1");
                boolean win = num(c, "amount") > 0;
                String msg = win ? "Use code " + str(c, "coupon_code") + " on your next order." : str(c, "title");
                return res("1", msg, zone ? null : o("coupon_code", str(c, "coupon_code"), "message", msg));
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
        return res("1", "Share your secret code with friends.", new com.google.gson.JsonPrimitive(u.secretCode));
    }

    private JsonObject checkSecretCode(Req r) {
        Store.User u = needUser(r);
        String code = r.s("secret_code");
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
        return res("1", "Secret Santa has a gift for you!", cardJson(c, false));
    }

    private JsonObject referFriend(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "Please log in to refer friends.", null);
        }
        return res("1", "Refer a friend", o("reference_code", u.referralCode));
    }

    private JsonObject notifications(Req r) {
        Store.User u = st.users.get(r.s(USER));
        if (u == null) {
            return res("0", "No notifications.", new JsonArray());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : u.notifications) {
            Store.Order o = st.orders.get(str(n, "id"));
            // a deal's notification (saved, redeemed) carries the deal's restaurant and its coupon id
            JsonObject[] dealRes = new JsonObject[1];
            boolean deal = str(n, "type").matches("Save|Redeem") && findDeal(str(n, "id"), dealRes) != null;
            JsonObject res = deal ? dealRes[0] : o == null ? null : st.restaurant(o.storeId);
            list.add(o("dtDate", str(n, "dt_added"), "iUserId", u.id, "iNotificationId", str(n, "notification_id"), "iCouponId", deal ? str(n, "id") : "",
                    "iResId", deal ? str(res, "id") : o == null || o.storeId == null ? "" : o.storeId, "type", str(n, "type"), "vMessage", str(n, "message"),
                    "order_id", o == null ? "" : o.id, "order_no", o == null ? "" : o.no, "spacial_deal_title", "", "cancel_reason", o == null ? "" : o.cancelReason,
                    "is_only_grocery", o != null && "grocery".equals(o.kind) ? 1 : 0, "is_take_away", o != null && o.takeAway ? "1" : "0",
                    "res_name", deal ? str(res, "name") : o == null ? "" : o.storeName, "res_add1", str(res, "address1"), "res_add2", str(res, "address2"),
                    "res_city", str(res, "city"), "res_state", str(res, "state"), "res_country", str(res, "country")));
        }
        JsonObject out = paged("Notifications", list, page(r), "No notifications yet.");
        inner(out).addProperty("iNewOffset", str(inner(out), "iNewOffset"));
        return out;
    }
}
