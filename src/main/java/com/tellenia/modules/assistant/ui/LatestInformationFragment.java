/*
 * Shows two switchable lists: the user's messages, synced from the server and read back from the
 * local database, and the first page of wireless flash news. onISSCreateView builds both adapters
 * over the shared lists and starts LoadNewsTask. That task fills mMyNewsList and mFlashList and
 * notifies the adapters on the UI thread. Tapping a message marks it read in memory, in the
 * database and on the server, then pushes a detail fragment. The host activity is assumed to be a
 * MainTabActivity.
 */
package com.tellenia.modules.assistant.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSFragmentEx;
import com.tellenia.common.intf.ui.UIAsyncTask;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.assistant.biz.MyNewsBiz;
import com.tellenia.modules.assistant.biz.WirelessFlashNewsBiz;
import com.tellenia.modules.assistant.dao.MyNewsDao;
import com.tellenia.modules.assistant.entity.MyNews;
import com.tellenia.modules.assistant.entity.WirelessFlashNews;
import com.tellenia.modules.assistant.ui.adapter.WirelessAdapter;
import com.tellenia.modules.main.ui.MainTabActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 最新资讯：我的消息(t_mynews，与服务器同步)和无线快报两个列表 */
public class LatestInformationFragment extends ISSFragmentEx {

    private TextView mMyNewsTab;
    private TextView mWirelessTab;
    private ListView mMyNewsLv;
    private ListView mWirelessLv;
    /**
     * Read directly by MyNewsAdapter; only LoadNewsTask replaces its contents.
     */
    private List<MyNews> mMyNewsList = new ArrayList<MyNews>();
    private List<WirelessFlashNews> mFlashList = new ArrayList<WirelessFlashNews>();
    private MyNewsAdapter mMyNewsAdapter;
    private WirelessAdapter mWirelessAdapter;

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.assistant_latest_information, container, false);
        ((TextView) layout.findViewById(R.id.title)).setText(R.string.latest_information);
        ImageView cancel = (ImageView) layout.findViewById(R.id.cancel);
        // Missing arguments count as false, which hides the close button.
        boolean fromAssistant = getArguments() != null && getArguments().getBoolean("FromAssistant");
        cancel.setVisibility(fromAssistant ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null if the fragment was detached before the tap.
                MainTabActivity activity = (MainTabActivity) getActivity();
                if (activity != null) {
                    activity.popFragment();
                }
            }
        });
        mMyNewsTab = (TextView) layout.findViewById(R.id.tv_my_news);
        mWirelessTab = (TextView) layout.findViewById(R.id.tv_wireless_news);
        mMyNewsLv = (ListView) layout.findViewById(R.id.lv_my_news);
        mWirelessLv = (ListView) layout.findViewById(R.id.lv_wireless_news);
        mMyNewsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        mWirelessTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        mMyNewsAdapter = new MyNewsAdapter();
        mMyNewsLv.setAdapter(mMyNewsAdapter);
        // imageLoader and db are inherited fields; onResume passes imageLoader again, so the
        // adapter uses whatever loader the base holds at that time.
        mWirelessAdapter = new WirelessAdapter(getActivity(), mFlashList, imageLoader, db);
        mWirelessLv.setAdapter(mWirelessAdapter);
        // The message tab is selected first, before any data arrives.
        showTab(true);
        // Runs each time the view is created.
        new LoadNewsTask(getActivity()).execute();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWirelessAdapter.setImageLoader(imageLoader);
        // Redraws message rows on return, so a message marked read in openMyNews loses its unread
        // dot.
        mMyNewsAdapter.notifyDataSetChanged();
        MainTabActivity activity = (MainTabActivity) getActivity();
        if (activity != null) {
            activity.hideBackBackground();
        }
    }

    /**
     * true selects the message tab and list, false the flash news; exactly one list is visible at
     * a time.
     */
    private void showTab(boolean myNews) {
        mMyNewsTab.setSelected(myNews);
        mWirelessTab.setSelected(!myNews);
        mMyNewsLv.setVisibility(myNews ? View.VISIBLE : View.GONE);
        mWirelessLv.setVisibility(myNews ? View.GONE : View.VISIBLE);
    }

    /** 打开一条我的消息：未读的先标为已读(本地和服务器) */
    private void openMyNews(MyNews news) {
        // A null read flag counts as unread, matching the adapter's dot check.
        if (news.read == null || news.read == 0) {
            // Set in memory first so the row shows as read on the next redraw, without reloading
            // from the database.
            news.read = 1;
            new MyNewsDao(db, getActivity()).update(news.id);
            // The message id becomes params[0] for setReadMyNews.
            new SetReadTask(getActivity()).execute(news.id);
        }
        MyNewsDetail detail = new MyNewsDetail();
        Bundle bundle = new Bundle();
        bundle.putString("URL", news.msgUrl);
        detail.setArguments(bundle);
        ((MainTabActivity) getActivity()).pushFragment(detail);
    }

    /**
     * Row ids are positions, so they change whenever the list is reloaded.
     */
    private class MyNewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMyNewsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMyNewsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so every field, the unread dot and the click listener are
                // set on each call.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.assistant_my_news_item, parent, false);
            }
            final MyNews news = mMyNewsList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_my_news_title)).setText(news.title);
            ((TextView) convertView.findViewById(R.id.tv_my_news_review)).setText(news.review);
            ((TextView) convertView.findViewById(R.id.tv_my_news_time)).setText(news.createTime);
            boolean unread = news.read == null || news.read == 0;
            // INVISIBLE rather than GONE keeps the dot's space in the row layout.
            convertView.findViewById(R.id.iv_my_news_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMyNews(news);
                }
            });
            return convertView;
        }
    }

    /** 同步我的消息并取第一页(页码从0开始)无线快报 */
    private class LoadNewsTask extends UIAsyncTask<String, Integer, InvokeResult> {
        /**
         * Handed from doInBackground to onPostExecute.
         */
        private List<MyNews> myNews;

        public LoadNewsTask(Context context) {
            super(context);
            setDialogInfo("", "数据加载中...");
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            // The server sync must finish before the local read, so the list includes newly
            // fetched messages.
            new MyNewsBiz(getActivity(), db).synchronizeDataMyNew();
            myNews = new MyNewsDao(db, getActivity()).getMyNewsInfoList("t_mynews");
            // Page 0 is the first page; only this call's result is returned, while the messages
            // travel through myNews.
            return new WirelessFlashNewsBiz(getActivity()).getWirelessFlashNewsInfo(0);
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            super.onPostExecute(result);
            // Stops if the fragment was detached while loading, since the toasts and adapters need
            // an activity.
            if (getActivity() == null) {
                return;
            }
            mMyNewsList.clear();
            // The message list is refreshed even when the flash-news request below fails.
            mMyNewsList.addAll(myNews);
            mMyNewsAdapter.notifyDataSetChanged();
            // A non-zero status means the call itself failed, and returnObject holds the message
            // text to toast.
            if (result.status != 0) {
                ViewUtil.showShortToast(getActivity(), (String) result.returnObject);
                return;
            }
            try {
                JSONObject json = new JSONObject(String.valueOf(result.returnObject));
                // result 0 in the JSON body means success; otherwise msg is shown, or an empty
                // toast if msg is absent.
                if (json.getInt("result") == 0) {
                    // Cleared in place because WirelessAdapter holds this same list object.
                    mFlashList.clear();
                    // Parses result a second time, appending its items to mFlashList.
                    new WirelessFlashNewsBiz(getActivity()).getWirelessFlashNewsListFromNet(result, mFlashList);
                    mWirelessAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.showShortToast(getActivity(), json.optString("msg"));
                }
            } catch (Exception e) {
                // Parse errors are only logged; no toast is shown.
                e.printStackTrace();
            }
        }

        @Override
        protected void updateProgress(Integer progress) {
        }

        @Override
        protected void onUserCancel() {
        }
    }

    /** 通知服务器消息已读 */
    private class SetReadTask extends UIAsyncTask<String, Integer, InvokeResult> {
        // kept, as the detail the tap opens replaces this fragment before the task runs
        private final Context context;

        public SetReadTask(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * This empty override replaces the base pre-execute step, which LoadNewsTask keeps; this
         * task also sets no dialog info.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            // params[0] is the message id from openMyNews.
            return new MyNewsBiz(context, db).setReadMyNews(params[0]);
        }

        @Override
        protected void updateProgress(Integer progress) {
        }

        @Override
        protected void onUserCancel() {
        }
    }
}
