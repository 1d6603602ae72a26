package com.jalmetor.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.core.BitmapCallback;
import com.jalmetor.network.BitmapResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's resources on the BP server (resource/get_list, items {url,title,file_ext} in "list").
 * The adapter's items are the JSON objects.
 */
public class ResourceListDialog {
	public static final String LIST_FIELD = "list";
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<JSONObject> items = new ArrayList<JSONObject>();
	private final ListView listView;
	private final Adapter adapter = new Adapter();
	private AlertDialog dialog;
	private boolean autoRefresh;
	private boolean loaded;

	public ResourceListDialog(Context context) {
		this.context = context;
		listView = new ListView(context);
		listView.setAdapter(adapter);
	}

	public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * With auto refresh the list is fetched again each time the dialog opens.
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void open() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).setTitle("资料库").setView(listView)
					.setNegativeButton("关闭", null).create();
		}
		if (autoRefresh || !loaded) {
			refresh();
		}
		dialog.show();
	}

	public void close() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void refresh() {
		BpServer server = new BpServer(new BitmapCallback() {
			@Override
			public void onSuccess(BitmapResult result) {
				final List<JSONObject> list = new ArrayList<JSONObject>();
				JSONArray array = result.getJson().optJSONArray(LIST_FIELD);
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add(array.optJSONObject(i));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						items.clear();
						items.addAll(list);
						loaded = true;
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onFailure(BitmapResult result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showMessage(context, "无法取得资料列表.");
					}
				});
			}
		}, "");
		server.startDatumList();
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			JSONObject item = items.get(position);
			view.setText(item.optString("title") + " (" + item.optString("file_ext") + ")");
			view.setPadding(24, 24, 24, 24);
			return view;
		}
	}
}
