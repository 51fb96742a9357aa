/*
 * Binds each ReportItem in the inherited list to a recycled row of list_item_search, showing its
 * title, s_com behind a fixed label, its time and a result badge. The badge's text and color, and
 * whether the reason line is visible, depend on the item's result.
 */
package com.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.huajiao.R;
import com.app.model.ReportItem;

public class SearchListAdapter extends AbstractListAdapter<ReportItem> {

    private Activity mActivity;
    public static int type = 0;

    private boolean isUserUi;

    public SearchListAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setType(boolean isUserUi) {
        this.isUserUi = isUserUi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        final ReportItem reportItem = mList.get(position);
        // A fresh row is inflated when there is no view to reuse or the reused view carries no
        // holder tag. The holder caches the five lookups so recycled rows skip findViewById.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.list_item_search, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_gov = (TextView) convertView.findViewById(R.id.tv_gov);
            viewHolder.tv_hege = (TextView) convertView.findViewById(R.id.tv_hege);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);

            //添加tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.tv_title.setText(reportItem.title);
        viewHolder.tv_gov.setText("承检机构 : " + reportItem.s_com);
        viewHolder.tv_time.setText(reportItem.ctime);

        // result must hold an integer string, since Integer.parseInt throws on anything else. Only
        // 2 takes this branch, so "0" or "1" show the other badge. Each branch sets the badge
        // text, its color and the reason line's visibility, because a recycled row still carries
        // the previous item's state.
        if (Integer.parseInt(reportItem.result) == 2) {
            viewHolder.tv_hege.setText("不合格");
            viewHolder.tv_reason.setText("不合格理由 : " + reportItem.cause);
            viewHolder.tv_hege.setBackgroundColor(Color.parseColor("#b53939"));
            viewHolder.tv_reason.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_hege.setText("合格");
            viewHolder.tv_reason.setVisibility(View.GONE);
            viewHolder.tv_hege.setBackgroundColor(Color.parseColor("#39b54a"));
        }


        return convertView;
    }

    class ViewHolder {
        private TextView tv_title, tv_gov, tv_hege, tv_time, tv_reason;
    }

}
