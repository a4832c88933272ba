// Stand-in for the WheelView library's com.wx.wheelview.common.WheelData (that library is not
// served by any registry): one named entry of a wheel.
package com.wx.wheelview.common;

public class WheelData {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
