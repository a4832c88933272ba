/*
 * Holds the result of a coupon-redemption call as plain mutable holders. The outer wrapper keeps
 * one Response. That Response carries message and status text, an offset string and an array of
 * Data records, and each Data record is a flat set of restaurant and coupon string fields. Nothing
 * is computed or validated: every value goes in through a setter and comes back unchanged through
 * the matching getter, and every field stays null until it is set. Data is a static nested class
 * and can be built on its own, while Response is an inner class tied to an enclosing wrapper
 * instance.
 */
package com.app.Response;

/**
 * Top-level wrapper whose only state is the nested Response; toString delegates to that object's
 * own text.
 */
public class RedeemcouponResponse
{
    /**
     * Null until setResponse is called; getResponse hands back the same reference that was stored.
     */
    private Response response;

    public Response getResponse ()
    {
        return response;
    }

    public void setResponse (Response response)
    {
        this.response = response;
    }

    @Override
    public String toString()
    {
        // Concatenation calls response.toString(), so the output nests the inner text, e.g.
        // ClassPojo [response = ClassPojo [message = ok, status = 1, ...]]; a null response prints
        // as the word null instead of throwing.
        return "ClassPojo [response = "+response+"]";
    }
    /**
     * Declared without static, so each instance belongs to an enclosing RedeemcouponResponse and
     * outside code has to create it as wrapper.new Response().
     */
    public class Response
    {
        /**
         * Free-form text; no set of allowed values is checked here, so callers compare message and
         * status strings themselves.
         */
        private String message;

        private String status;

        /**
         * Array of result records, possibly null or empty; the setter stores the caller's array
         * itself, so later changes to its elements show through getData and the other way round.
         */
        private Data[] data;

        /**
         * Kept as a String; any numeric use needs parsing by the caller, who must also handle null
         * or non-numeric text.
         */
        private String iNewOffset;

        public String getMessage ()
        {
            return message;
        }

        public void setMessage (String message)
        {
            this.message = message;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        /**
         * Returns the stored array reference, not a copy; null when no data was set.
         */
        public Data[] getData ()
        {
            return data;
        }

        public void setData (Data[] data)
        {
            this.data = data;
        }

        public String getINewOffset ()
        {
            return iNewOffset;
        }

        public void setINewOffset (String iNewOffset)
        {
            this.iNewOffset = iNewOffset;
        }

        @Override
        public String toString()
        {
            // data is an array, so concatenation prints its type tag and identity hash, such as
            // [Lcom.app.Response.RedeemcouponResponse$Data;@..., and not the records; iterate
            // getData or use Arrays.toString to see each Data's own text.
            return "ClassPojo [message = "+message+", status = "+status+", data = "+data+", iNewOffset = "+iNewOffset+"]";
        }
    }
    /**
     * Static nested class, so unlike Response it needs no enclosing instance and can be created as
     * new RedeemcouponResponse.Data(). Every field is a String with no default, so numeric-looking
     * values such as distance, coordinates and rates arrive and leave as text, and anything not
     * set reads back as null.
     */
    public static class Data
    {
        private String expire_status;

        /**
         * coupon1, coupon2 and coupon3 each pair with the matching couponN_status field; the class
         * does not tie a slot to its status, so whoever fills the record keeps each pair
         * consistent.
         */
        private String coupon1;

        private String coupon2;

        private String coupon3;

        private String coupon2_status;

        private String coupon1_status;

        private String coupon3_status;

        private String famous;

        private String expire_date;

        private String res_avg_rate;

        /**
         * coupon_user_id, coupon_owner_id, coupon_res_id and coupon_email_id are separate strings;
         * nothing here checks that they agree with res_id or with each other.
         */
        private String coupon_user_id;

        private String coupon_owner_id;

        /**
         * vLongitude and vLatitude are independent strings; nothing checks that both are present
         * or that they parse as numbers, so code that builds a coordinate from them must handle
         * null or malformed text.
         */
        private String vLongitude;

        private String coupon_res_id;

        private String res_price_range;

        private String eFeatured;

        /**
         * Stored exactly as supplied; no unit or number format is enforced, so sorting or
         * comparing by distance needs parsing first.
         */
        private String distance;

        private String res_city;

        private String coupon_email_id;

        private String res_add_date;

        private String res_coupon_id;

        private String res_add1;

        private String res_website;

        private String coupon_unique_name;

        private String redeem_date;

        private String res_id;

        private String vLatitude;

        private String res_phone_num;

        private String coupon_name;

        private String res_name;

        private String coupon_add_date;

        /**
         * Text, not a boolean; callers decide which strings count as used, and null means the
         * value was never set.
         */
        private String coupon_used;

        private String res_zipcode;

        private String res_state;

        private String res_email;

        /**
         * A single String in this record, while the restaurant detail Data keeps res_photo as a
         * String array, so code shared between the two cannot read the field the same way.
         */
        private String res_photo;

        private String res_country;

        private String res_add2;

        /**
         * Declared last, and its accessors sit between the coupon status accessors and the famous
         * accessors; it has no place in toString.
         */
        private String type;

        public String getExpire_status ()
        {
            return expire_status;
        }

        public void setExpire_status (String expire_status)
        {
            this.expire_status = expire_status;
        }

        public String getCoupon1 ()
        {
            return coupon1;
        }

        public void setCoupon1 (String coupon1)
        {
            this.coupon1 = coupon1;
        }

        public String getCoupon2 ()
        {
            return coupon2;
        }

        public void setCoupon2 (String coupon2)
        {
            this.coupon2 = coupon2;
        }

        public String getCoupon3 ()
        {
            return coupon3;
        }

        public void setCoupon3 (String coupon3)
        {
            this.coupon3 = coupon3;
        }

        public String getCoupon2_status ()
        {
            return coupon2_status;
        }

        public void setCoupon2_status (String coupon2_status)
        {
            this.coupon2_status = coupon2_status;
        }

        public String getCoupon1_status ()
        {
            return coupon1_status;
        }

        public void setCoupon1_status (String coupon1_status)
        {
            this.coupon1_status = coupon1_status;
        }

        public String getCoupon3_status ()
        {
            return coupon3_status;
        }

        public void setCoupon3_status (String coupon3_status)
        {
            this.coupon3_status = coupon3_status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }



        public String getFamous ()
        {
            return famous;
        }

        public void setFamous (String famous)
        {
            this.famous = famous;
        }

        public String getExpire_date ()
        {
            return expire_date;
        }

        public void setExpire_date (String expire_date)
        {
            this.expire_date = expire_date;
        }

        public String getRes_avg_rate ()
        {
            return res_avg_rate;
        }

        public void setRes_avg_rate (String res_avg_rate)
        {
            this.res_avg_rate = res_avg_rate;
        }

        public String getCoupon_user_id ()
        {
            return coupon_user_id;
        }

        public void setCoupon_user_id (String coupon_user_id)
        {
            this.coupon_user_id = coupon_user_id;
        }

        public String getCoupon_owner_id ()
        {
            return coupon_owner_id;
        }

        public void setCoupon_owner_id (String coupon_owner_id)
        {
            this.coupon_owner_id = coupon_owner_id;
        }

        public String getVLongitude ()
        {
            return vLongitude;
        }

        public void setVLongitude (String vLongitude)
        {
            this.vLongitude = vLongitude;
        }

        public String getCoupon_res_id ()
        {
            return coupon_res_id;
        }

        public void setCoupon_res_id (String coupon_res_id)
        {
            this.coupon_res_id = coupon_res_id;
        }

        public String getRes_price_range ()
        {
            return res_price_range;
        }

        public void setRes_price_range (String res_price_range)
        {
            this.res_price_range = res_price_range;
        }

        public String getEFeatured ()
        {
            return eFeatured;
        }

        public void setEFeatured (String eFeatured)
        {
            this.eFeatured = eFeatured;
        }

        public String getDistance ()
        {
            return distance;
        }

        public void setDistance (String distance)
        {
            this.distance = distance;
        }

        public String getRes_city ()
        {
            return res_city;
        }

        public void setRes_city (String res_city)
        {
            this.res_city = res_city;
        }

        public String getCoupon_email_id ()
        {
            return coupon_email_id;
        }

        public void setCoupon_email_id (String coupon_email_id)
        {
            this.coupon_email_id = coupon_email_id;
        }

        public String getRes_add_date ()
        {
            return res_add_date;
        }

        public void setRes_add_date (String res_add_date)
        {
            this.res_add_date = res_add_date;
        }

        public String getRes_coupon_id ()
        {
            return res_coupon_id;
        }

        public void setRes_coupon_id (String res_coupon_id)
        {
            this.res_coupon_id = res_coupon_id;
        }

        public String getRes_add1 ()
        {
            return res_add1;
        }

        public void setRes_add1 (String res_add1)
        {
            this.res_add1 = res_add1;
        }

        public String getRes_website ()
        {
            return res_website;
        }

        public void setRes_website (String res_website)
        {
            this.res_website = res_website;
        }

        public String getCoupon_unique_name ()
        {
            return coupon_unique_name;
        }

        public void setCoupon_unique_name (String coupon_unique_name)
        {
            this.coupon_unique_name = coupon_unique_name;
        }

        public String getRedeem_date ()
        {
            return redeem_date;
        }

        public void setRedeem_date (String redeem_date)
        {
            this.redeem_date = redeem_date;
        }

        public String getRes_id ()
        {
            return res_id;
        }

        public void setRes_id (String res_id)
        {
            this.res_id = res_id;
        }

        public String getVLatitude ()
        {
            return vLatitude;
        }

        public void setVLatitude (String vLatitude)
        {
            this.vLatitude = vLatitude;
        }

        public String getRes_phone_num ()
        {
            return res_phone_num;
        }

        public void setRes_phone_num (String res_phone_num)
        {
            this.res_phone_num = res_phone_num;
        }

        public String getCoupon_name ()
        {
            return coupon_name;
        }

        public void setCoupon_name (String coupon_name)
        {
            this.coupon_name = coupon_name;
        }

        public String getRes_name ()
        {
            return res_name;
        }

        public void setRes_name (String res_name)
        {
            this.res_name = res_name;
        }

        public String getCoupon_add_date ()
        {
            return coupon_add_date;
        }

        public void setCoupon_add_date (String coupon_add_date)
        {
            this.coupon_add_date = coupon_add_date;
        }

        public String getCoupon_used ()
        {
            return coupon_used;
        }

        public void setCoupon_used (String coupon_used)
        {
            this.coupon_used = coupon_used;
        }

        public String getRes_zipcode ()
        {
            return res_zipcode;
        }

        public void setRes_zipcode (String res_zipcode)
        {
            this.res_zipcode = res_zipcode;
        }

        public String getRes_state ()
        {
            return res_state;
        }

        public void setRes_state (String res_state)
        {
            this.res_state = res_state;
        }

        public String getRes_email ()
        {
            return res_email;
        }

        public void setRes_email (String res_email)
        {
            this.res_email = res_email;
        }

        public String getRes_photo ()
        {
            return res_photo;
        }

        public void setRes_photo (String res_photo)
        {
            this.res_photo = res_photo;
        }

        public String getRes_country ()
        {
            return res_country;
        }

        public void setRes_country (String res_country)
        {
            this.res_country = res_country;
        }

        public String getRes_add2 ()
        {
            return res_add2;
        }

        public void setRes_add2 (String res_add2)
        {
            this.res_add2 = res_add2;
        }

        @Override
        public String toString()
        {
            // Prints 31 of the 39 fields, starting with famous; expire_status, coupon1 to coupon3,
            // the three coupon status fields and type are not part of the text, so a logged record
            // does not show coupon slot state.
            return "ClassPojo [famous = "+famous+", expire_date = "+expire_date+", res_avg_rate = "+res_avg_rate+", coupon_user_id = "+coupon_user_id+", coupon_owner_id = "+coupon_owner_id+", vLongitude = "+vLongitude+", coupon_res_id = "+coupon_res_id+", res_price_range = "+res_price_range+", eFeatured = "+eFeatured+", distance = "+distance+", res_city = "+res_city+", coupon_email_id = "+coupon_email_id+", res_add_date = "+res_add_date+", res_coupon_id = "+res_coupon_id+", res_add1 = "+res_add1+", res_website = "+res_website+", coupon_unique_name = "+coupon_unique_name+", redeem_date = "+redeem_date+", res_id = "+res_id+", vLatitude = "+vLatitude+", res_phone_num = "+res_phone_num+", coupon_name = "+coupon_name+", res_name = "+res_name+", coupon_add_date = "+coupon_add_date+", coupon_used = "+coupon_used+", res_zipcode = "+res_zipcode+", res_state = "+res_state+", res_email = "+res_email+", res_photo = "+res_photo+", res_country = "+res_country+", res_add2 = "+res_add2+"]";
        }
    }

}
