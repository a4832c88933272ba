/*
 * Three outcome methods: only holidayCheck carries the DeliveryPopupResponse.Response payload, and
 * the other two carry nothing.
 */
package com.app.callback;

import com.app.Response.DeliveryPopupResponse;

/**
 * Answer of CommonApi.deliveryPopUpApi (the holiday/delivery popup check).
 */
public interface OnHolidayCallback {

    void holidayCheck(DeliveryPopupResponse.Response response);

    void holidayNoInternet();

    void holidayFailer();
}
