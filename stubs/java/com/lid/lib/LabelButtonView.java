// Stand-in for the LabelView library's com.lid.lib.LabelButtonView (that library is not served by
// any registry): a Button. The app only shows or hides it, so it is a plain Button with the
// library's constructors.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Draws no corner label and ignores the library's label attributes.
 */
public class LabelButtonView extends Button {

    public LabelButtonView(Context context) {
        super(context);
    }

    public LabelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
