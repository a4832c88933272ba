/*
 * Holds a reply made of advertisement entries: the outer object wraps one Response with message,
 * status, an iNewOffset string and an array of Data entries. Each entry is a flat set of String
 * fields covering names, image references, a screen value, a type and dates. Values pass through
 * unchanged and nothing is parsed or validated, so unset fields read as null. Response and Data
 * are non-static inner classes, so new instances need an enclosing AdvertiseResponse.
 */
package com.app.Response;

public class AdvertiseResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Replaces the wrapped Response outright; nothing is merged with a previous one.
     */
    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // Prints the wrapped Response through its own toString, so a null response shows as
        // "response = null".
        return "ClassPojo [response = " + response + "]";
    }

    /**
     * Non-static, so each instance holds a reference to its enclosing AdvertiseResponse. Its
     * simple name Response is shared with the nested Response of the other classes in this
     * package, so code that uses several of them must qualify it as AdvertiseResponse.Response.
     */
    public class Response {
        private String message;

        private String status;

        /**
         * The array is held by reference with no copy. It may be null or zero-length, and neither
         * case is checked.
         */
        private Data[] data;

        /**
         * A String, not a number; callers parse it and handle null themselves.
         */
        private String iNewOffset;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }

        public String getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        @Override
        public String toString() {
            // The data array prints as its default type-and-hash text, not its elements, so this
            // string does not show which entries were returned.
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + ", iNewOffset = " + iNewOffset + "]";
        }
    }

    /**
     * One entry with 17 String fields, all listed by toString in declaration order.
     */
    public class Data {
        private String bottom_image_resize;

        /**
         * Per-entry status, kept apart from Response.status. The two can hold different values and
         * nothing here relates them.
         */
        private String status;

        private String advertise_image;

        private String partner_image_resize;

        private String full_image_resize;

        private String advertise_name;

        private String partner_deal_image;

        private String advertise_id;

        private String advertise_screen;

        /**
         * startdate and enddate are free text. No format is enforced and nothing keeps startdate
         * before enddate, so any date-range test must parse both first.
         */
        private String startdate;

        /**
         * Accessors mirror each field name letter for letter, underscores included, for example
         * getDeal_bevarages_image and getBeverages_image_resize.
         */
        private String deal_bevarages_image;

        private String image_type;

        private String advertise_description;

        private String beverages_image_resize;

        private String advertise_created_date;

        private String enddate;

        private String full_image;

        public String getBottom_image_resize() {
            return bottom_image_resize;
        }

        public void setBottom_image_resize(String bottom_image_resize) {
            this.bottom_image_resize = bottom_image_resize;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAdvertise_image() {
            return advertise_image;
        }

        public void setAdvertise_image(String advertise_image) {
            this.advertise_image = advertise_image;
        }

        public String getPartner_image_resize() {
            return partner_image_resize;
        }

        public void setPartner_image_resize(String partner_image_resize) {
            this.partner_image_resize = partner_image_resize;
        }

        public String getFull_image_resize() {
            return full_image_resize;
        }

        public void setFull_image_resize(String full_image_resize) {
            this.full_image_resize = full_image_resize;
        }

        public String getAdvertise_name() {
            return advertise_name;
        }

        public void setAdvertise_name(String advertise_name) {
            this.advertise_name = advertise_name;
        }

        public String getPartner_deal_image() {
            return partner_deal_image;
        }

        public void setPartner_deal_image(String partner_deal_image) {
            this.partner_deal_image = partner_deal_image;
        }

        public String getAdvertise_id() {
            return advertise_id;
        }

        public void setAdvertise_id(String advertise_id) {
            this.advertise_id = advertise_id;
        }

        public String getAdvertise_screen() {
            return advertise_screen;
        }

        public void setAdvertise_screen(String advertise_screen) {
            this.advertise_screen = advertise_screen;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getDeal_bevarages_image() {
            return deal_bevarages_image;
        }

        public void setDeal_bevarages_image(String deal_bevarages_image) {
            this.deal_bevarages_image = deal_bevarages_image;
        }

        public String getImage_type() {
            return image_type;
        }

        public void setImage_type(String image_type) {
            this.image_type = image_type;
        }

        public String getAdvertise_description() {
            return advertise_description;
        }

        public void setAdvertise_description(String advertise_description) {
            this.advertise_description = advertise_description;
        }

        public String getBeverages_image_resize() {
            return beverages_image_resize;
        }

        public void setBeverages_image_resize(String beverages_image_resize) {
            this.beverages_image_resize = beverages_image_resize;
        }

        public String getAdvertise_created_date() {
            return advertise_created_date;
        }

        public void setAdvertise_created_date(String advertise_created_date) {
            this.advertise_created_date = advertise_created_date;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getFull_image() {
            return full_image;
        }

        public void setFull_image(String full_image) {
            this.full_image = full_image;
        }

        @Override
        public String toString() {
            // Labels are literal text, so they must be edited by hand if a field is renamed. Null
            // fields print as null.
            return "ClassPojo [bottom_image_resize = " + bottom_image_resize + ", status = " + status + ", advertise_image = " + advertise_image + ", partner_image_resize = " + partner_image_resize + ", full_image_resize = " + full_image_resize + ", advertise_name = " + advertise_name + ", partner_deal_image = " + partner_deal_image + ", advertise_id = " + advertise_id + ", advertise_screen = " + advertise_screen + ", startdate = " + startdate + ", deal_bevarages_image = " + deal_bevarages_image + ", image_type = " + image_type + ", advertise_description = " + advertise_description + ", beverages_image_resize = " + beverages_image_resize + ", advertise_created_date = " + advertise_created_date + ", enddate = " + enddate + ", full_image = " + full_image + "]";
        }
    }
}
