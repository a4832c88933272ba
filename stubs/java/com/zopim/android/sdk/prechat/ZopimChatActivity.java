// Stand-in for the Zopim chat SDK's ZopimChatActivity (the SDK is not served by any registry and
// its chat service can't be reached here): a plain screen that names the visitor set through
// ZopimChat.setVisitorInfo, says that chat is not available, and closes on its Close button or Back.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(visitor != null && visitor.getName() != null ? "Chat: " + visitor.getName() : "Chat");
        layout.addView(title);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Live chat is not available.");
        layout.addView(message);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
