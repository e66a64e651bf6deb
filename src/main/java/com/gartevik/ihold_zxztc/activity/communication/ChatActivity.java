/*
 * Shows a chat screen's header for a conversation described by the launching Intent's data URI:
 * the "title" query parameter becomes the header title, "targetId" the target id, and the last
 * path segment, upper-cased, picks the conversation type. That type decides whether the header's
 * right-hand button is shown and which info screen it opens. Group and discussion chats open
 * GroupInfoActivity for a result, which can retitle or close this screen. Private and
 * public-service chats open MemberBaseInfoActivity. onCreate sets name, userId and type, which
 * onClick later reads.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.util.Utils;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 会话界面
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Title read from the URI; it is passed on as headTitle to the group info screen.
     */
    private String name;
    private String userId;
    /**
     * Set once in onCreate from the URI path and read by onClick to choose the target screen.
     */
    private Conversation.ConversationType type;
    protected Typeface iconFont;
    @BindView(id = R.id.tv_head_title)
    private TextView name_TextView;
    private Button back_Button, goto_Button;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the group info screen, is handled, and only on RESULT_OK. Returned
        // data replaces the title with its headTitle extra, while RESULT_OK with no data closes
        // the chat. Any other result leaves the screen as it is.
        if (RESULT_OK == resultCode && requestCode == 0) {
            if (data != null) {
                name_TextView.setText(data.getStringExtra("headTitle"));
            } else
                finish();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);

        // 创建一个自定义字体
        iconFont = Typeface.createFromAsset(this.getAssets(), "iconfont/iconfont.ttf");
        back_Button = (Button) findViewById(R.id.btn_back);
        goto_Button = (Button) findViewById(R.id.btn_goto);
        // The buttons draw their text in the icon font, so each single-character label renders as
        // an icon glyph.
        back_Button.setTypeface(iconFont);
        back_Button.setVisibility(View.VISIBLE);

        name_TextView = (TextView) findViewById(R.id.tv_head_title);
        // The Intent must carry a data URI, or getData() here returns null and the screen fails to
        // open.
        name = getIntent().getData().getQueryParameter("title");
        name_TextView.setText(name);

        userId = getIntent().getData().getQueryParameter("targetId");
        Log.e("type", "type is:" + getIntent().getData().getPath());
        // For example, a path ending in "/group" becomes "GROUP" and selects GROUP. A segment that
        // names no constant makes valueOf throw IllegalArgumentException. A fixed locale keeps
        // upper-casing independent of the device language.
        type = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.UK));

        if (type.equals(Conversation.ConversationType.GROUP) || type.equals(Conversation.ConversationType.DISCUSSION)) {
            goto_Button.setVisibility(View.VISIBLE);
            goto_Button.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe65d;</font>"));
        } else if (type.equals(Conversation.ConversationType.PRIVATE) || type.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            goto_Button.setVisibility(View.VISIBLE);
            goto_Button.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe65c;</font>"));
        } else {
            // Other conversation types hide the button. The listener is still attached below, but
            // onClick does nothing for these types.
            goto_Button.setVisibility(View.GONE);
            goto_Button.setClickable(false);
        }
        goto_Button.setOnClickListener(this);
        goto_Button.setTypeface(iconFont);
        back_Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_goto:
                if (type.equals(Conversation.ConversationType.GROUP) ||
                        type.equals(Conversation.ConversationType.DISCUSSION)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(ChatActivity.this, GroupInfoActivity.class);
                    bundle.putString("headTitle", name);
                    bundle.putString("strUserId", userId);
                    // Sends the type's string form, for example the constant name, so the receiver
                    // can tell group from discussion.
                    bundle.putString("type", type + "");
                    bundle.putBoolean("isGroup", true);
                    intent.putExtras(bundle);
                    // Request code 0 is what onActivityResult checks for.
                    startActivityForResult(intent, 0);
                } else if (type.equals(Conversation.ConversationType.PRIVATE) || type.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(ChatActivity.this, MemberBaseInfoActivity.class);
                    bundle.putString("strUserId", userId);
                    bundle.putString("type", type + "");
                    bundle.putBoolean("isPrivate", true);
                    intent.putExtras(bundle);
                    // Started without a request code, so nothing comes back to onActivityResult
                    // from this screen.
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
