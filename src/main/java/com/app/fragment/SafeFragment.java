/*
 * Shows the list of safety articles. Once the activity exists, it binds an InfoAdapter to the list
 * view and asks HuajiaoConnection for method article_list on a background thread. That thread
 * fills the shared mParser and posts a code to mHandler on the main looper. The handler reads
 * mParser.t and either fills the adapter or shows a network error toast. Tapping a row opens
 * ProductDetailActivity with that article's id.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.AbstractListAdapter;
import com.app.huajiao.R;
import com.app.huajiao.activity.ProductDetailActivity;
import com.app.model.InfomationDetail;
import com.app.model.InfomationDetailModel;
import com.app.net.HuajiaoConnection;
import com.app.parser.CommonParser;

import java.util.HashMap;

/**
 * 首页“安全”标签：安全资讯列表，点击打开资讯详情
 */
public class SafeFragment extends BaseFragment {

	/**
	 * Shared across threads: the request thread writes its t field, and the handler reads it only
	 * after the message arrives.
	 */
	private CommonParser<InfomationDetailModel> mParser = new CommonParser<InfomationDetailModel>(
			InfomationDetailModel.class);
	private InfoAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pull_down_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Done here rather than in onCreateView because getView() returns the inflated layout only
		// after onCreateView has returned.
		ListView lv = (ListView) getView().findViewById(R.id.pull_down_listview);
		mAdapter = new InfoAdapter(getActivity());
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
				// The article id is passed as the extra named "id". getItem indexes the adapter's
				// list, which stays empty until a response is loaded.
				intent.putExtra("id", mAdapter.getItem(position).id);
				startActivity(intent);
			}
		});

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "article_list");
		HuajiaoConnection.getData(map, mParser, mHandler);
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 回复到达时界面已离开则不处理
			if (getActivity() == null)
				return;
			InfomationDetailModel m = mParser.t;
			// Every failure ends in the same toast: a non-SUCCESS code, a parse failure that left
			// t null, a nonzero ret, or a missing or empty list.
			if (msg.what == HuajiaoConnection.SUCCESS && m != null && m.ret == 0 && m.list != null && !m.list.isEmpty()) {
				mAdapter.setList(m.list);
			} else {
				Toast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	static class InfoAdapter extends AbstractListAdapter<InfomationDetail> {

		public InfoAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			InfomationDetail info = mList.get(position);
			// A recycled row without a tag is inflated fresh. Otherwise its ViewHolder is reused
			// and the findViewById calls are skipped.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.information_item, null);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_title.setText(info.title);
			viewHolder.time.setText(info.ctime);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_title, time;
		}
	}
}
