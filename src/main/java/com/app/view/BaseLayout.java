/*
 * Wraps a screen in a RelativeLayout that, by a type code, first adds a shared header bar at the
 * top and then inflates the caller's content layout filling the rest. The header's title text,
 * left and right icons and their containers are exposed as public fields. setButtonTypeAndInfo
 * fills the title and shows or hides each header side depending on whether its icon resource id is
 * zero, so it needs a layout built with a header.
 */
package com.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.huajiao.R;
import com.app.utils.UtilsLog;

public class BaseLayout extends RelativeLayout {

    private Context mContext;
    public TextView tv_header_title;
    public ImageView iv_left_icon;
    public ImageView iv_right_icon;
    public Button btn_refresh;
    public LinearLayout ll_header_left;
    public LinearLayout ll_header_right;

    /**
     * Stays null unless the type was HEADER or HEADERANDPROGRESS.
     */
    public View header_bar;


    /**
     * Type codes for the constructor: 1 adds the header only, 2 calls setProgressBg only, 3 does
     * both; any other value adds neither.
     */
    private static final int HEADER = 1;
    private static final int PROGRESS = 2;
    private static final int HEADERANDPROGRESS = 3;

    /**
     * Decides where the content goes: while null, the content is anchored below the header.
     */
    public View progressbg;

    public BaseLayout(Context context, int resId, int type) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The header is added before the content, so the content, added later, is drawn above it
        // where they overlap.
        switch (type) {
            case HEADER:
                setHeaderBar(inflater);
                break;
            case PROGRESS:
                setProgressBg(inflater);
                break;
            case HEADERANDPROGRESS:
                setHeaderBar(inflater);
                setProgressBg(inflater);
                break;
            default:
                break;
        }

        // Inflated with a null root, so the content layout's own root layout params are dropped
        // and replaced by lp.
        View content = inflater.inflate(resId, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (progressbg == null) {
            // The rule anchors to a sibling with id R.id.header_bar, which only exists if the
            // inflated header root carries that id.
            lp.addRule(RelativeLayout.BELOW, R.id.header_bar);
        }
        addView(content, lp);
    }

    protected void setHeaderBar(LayoutInflater inflater) {
        // Header views are looked up here, so the public header fields stay null for layouts built
        // without a header.
        header_bar = inflater.inflate(R.layout.header, null);
        tv_header_title = (TextView) header_bar.findViewById(R.id.tv_header_title);
        iv_left_icon = (ImageView) header_bar.findViewById(R.id.iv_left_icon);
        iv_right_icon = (ImageView) header_bar.findViewById(R.id.iv_right_icon);
        ll_header_left = (LinearLayout) header_bar.findViewById(R.id.ll_header_left);
        ll_header_right = (LinearLayout) header_bar.findViewById(R.id.ll_header_right);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the header to the top edge so content placed BELOW it starts under the bar.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(header_bar, lp);
    }

    /**
     * Empty here; since it runs from the constructor, an override executes before the subclass's
     * own field initializers.
     */
    protected void setProgressBg(LayoutInflater inflater) {
    }

    public void setButtonTypeAndInfo(String title) {
        // A zero icon id hides that side of the header.
        this.setButtonTypeAndInfo(0, title, 0);
    }

    public void setButtonTypeAndInfo(int resId, String title) {
        this.setButtonTypeAndInfo(resId, title, 0);
    }

    public void setButtonTypeAndInfo(String title, int resId) {
        this.setButtonTypeAndInfo(0, title, resId);
    }

    /**
     * Requires the header to exist, otherwise the field access fails with NullPointerException.
     * Example: (R.drawable.back, "Title", 0) shows the left area with that icon and hides the
     * right area.
     */
    public void setButtonTypeAndInfo(int resId, String title, int resId2) {
        tv_header_title.setText(title);
        UtilsLog.i("msg", "type:" + resId +"  ");
        if (0 == resId) {
            UtilsLog.i("msg", "type:" + resId +" gone  ");
            ll_header_left.setVisibility(View.GONE);
        } else {
            UtilsLog.i("msg", "type:" + resId +"  visiable");
            ll_header_left.setVisibility(View.VISIBLE);
            iv_left_icon.setImageResource(resId);
        }
        if (0 == resId2) {
            ll_header_right.setVisibility(View.GONE);
        } else {
            ll_header_right.setVisibility(View.VISIBLE);
            iv_right_icon.setImageResource(resId2);
        }
    }
}
