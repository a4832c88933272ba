/*
 * Describes a venue listing: its image, name, address, rating, coordinates, contact details,
 * distance, discount values and a featured flag. It also supplies a hard-coded sample list.
 * Instances are built through the all-fields constructor and then read or changed through getters
 * and setters, and no method here derives one field from another.
 */
package com.app.model;

import java.util.ArrayList;

public class Deal {

    /**
     * Kept as a long. The sample list gives every entry 0, so within that list the id does not
     * tell deals apart.
     */
    long id;

    String imageUrl;

    String nameString;

    String addressString;

    /**
     * Whole-number rating, while distance is a float and the coordinates are doubles.
     */
    int rating;

    /**
     * Coordinates are held as doubles, which DeliveryAddress in this package keeps as Strings
     * instead.
     */
    double lattitude, longitude;

    String phoneNumberString;

    String webUrlStirng;

    float distance;

    int percentageDiscountDeal;

    int flatDiscountDeal;

    boolean isFeatured;

    /**
     * Starts with a capital letter, so the constructor and setter can assign it without a this
     * prefix because its name differs in case from the parameter.
     */
    String SpecialDeal;

    /**
     * Arguments must come in this exact order. Note that specialDeal comes before isFeatured here,
     * even though the field assignments below run in a different order. Swapping two neighbouring
     * arguments of the same type, such as the two int discounts or the two double coordinates,
     * compiles without error but stores the values in the wrong fields.
     */
    public Deal(long id, String imageUrl, String nameString, String addressString, int rating, double lattitude, double longitude, String phoneNumberString, String webUrlStirng, float distance, int percentageDiscountDeal, int flatDiscountDeal, String specialDeal, boolean isFeatured) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.nameString = nameString;
        this.addressString = addressString;
        this.rating = rating;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.phoneNumberString = phoneNumberString;
        this.webUrlStirng = webUrlStirng;
        this.distance = distance;
        this.percentageDiscountDeal = percentageDiscountDeal;
        this.flatDiscountDeal = flatDiscountDeal;
        this.isFeatured = isFeatured;
        // Assigns the capitalised field from the lower-case parameter. This works because Java
        // names are case-sensitive.
        SpecialDeal = specialDeal;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public String getAddressString() {
        return addressString;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public double getLattitude() {
        return lattitude;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhoneNumberString() {
        return phoneNumberString;
    }

    public void setPhoneNumberString(String phoneNumberString) {
        this.phoneNumberString = phoneNumberString;
    }

    public String getWebUrlStirng() {
        return webUrlStirng;
    }

    public void setWebUrlStirng(String webUrlStirng) {
        this.webUrlStirng = webUrlStirng;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getPercentageDiscountDeal() {
        return percentageDiscountDeal;
    }

    public void setPercentageDiscountDeal(int percentageDiscountDeal) {
        this.percentageDiscountDeal = percentageDiscountDeal;
    }

    public int getFlatDiscountDeal() {
        return flatDiscountDeal;
    }

    public void setFlatDiscountDeal(int flatDiscountDeal) {
        this.flatDiscountDeal = flatDiscountDeal;
    }

    public String getSpecialDeal() {
        return SpecialDeal;
    }

    public void setSpecialDeal(String specialDeal) {
        SpecialDeal = specialDeal;
    }

    /**
     * The getter follows the boolean naming style, while the matching setter is named
     * setIsFeatured.
     */
    public boolean isFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    /**
     * Builds a new list of seven fixed Deal objects on each call. All seven share id 0, a rating
     * of 4 and the same coordinates. The first three are featured and the other four are not. Two
     * names each appear twice with different images, so the name alone does not identify an entry
     * either.
     */
    public static ArrayList<Deal> getDummyData() {

        ArrayList<Deal> dealList = new ArrayList<Deal>();

        // For example, this entry stores distance 2.5f, percentageDiscountDeal 20,
        // flatDiscountDeal 200, specialDeal "1on1" and isFeatured true.
        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/368359855b1c8d677d51360d69a15400.jpg", "Angan Nepal", "Maharajguni, Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100001", "www.city-guide.example", 2.5f, 20, 200, "1on1", true));
        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/5c4e200d06a8c10d7bd78a360bed9f37.jpg", "Bonaflde", "Baluva,Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100001", "www.city-guide.example", 2.5f, 20, 200, "Buy 1 get 50% on other", true));

        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/612bf10e5acae06fea87c031de45be00.jpg", "Wendys", "Maharajguni, Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100002", "www.venue-site.example", 4.2f, 25, 200, "Special", true));

        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/121dd682007636f05d0286bfb3d73256.jpg", "The Old House", "Baluva,Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100002", "www.venue-site.example", 4.2f, 25, 200, "Special", false));
        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/08ac76e42e6524f64c2ce86d84a44572.jpg", "Dabali Thamel", "Maharajguni, Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100001", "www.city-guide.example", 2.5f, 20, 200, "1on1", false));
        dealList.add(new Deal(0, "http://deals.example/img.php?width=288&height=149&image=http://deals.example/uploads/restaurants/d7fa0d71dfa0e9d341d4266632e4183b.png", "Bonaflde", "Baluva,Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100001", "www.city-guide.example", 2.5f, 20, 200, "Buy 1 get 50% on other", false));

        // Unlike the entries above, this image comes from an outside https host, and it is the
        // last entry in the list.
        dealList.add(new Deal(0, "https://s-media-cache-ak0.pinimg.com/736x/f3/ba/b6/f3bab6c47bab35ef7238b7a92dc74fa8.jpg", "Wendys", "Maharajguni, Kathmandu, Nepal", 4, 27.700769, 85.300140, "5550100001", "www.city-guide.example", 2.5f, 20, 200, "1on1", false));

        return dealList;
    }
}
