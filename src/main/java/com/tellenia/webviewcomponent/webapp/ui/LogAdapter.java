/*
 * Shows InvokeResult entries as list rows, each with a URL line, an optional parameter line and a
 * result line. Rows whose url is the marker "JSerror" are styled as errors. getView inflates
 * log_adapter for each position, fills the three TextViews through a HandleView holder, and hides
 * lines that have no content.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;

import java.util.List;

/**
 * @description 输出日志适配器
 */
public class LogAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView read the caller's list as it is at that moment.
     */
    private List<InvokeResult> list;
    Context context;

    public LogAdapter() {
    }

    public LogAdapter(Context context, List<InvokeResult> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvokeResult model = list.get(position);
        // Inflates a fresh row on every call instead of using the passed convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.log_adapter, null);
        HandleView view = new HandleView();
        view.tv_url = (TextView) convertView.findViewById(R.id.tv_url);
        view.tv_param = (TextView) convertView.findViewById(R.id.tv_param);
        view.tv_exception = (TextView) convertView.findViewById(R.id.tv_exception);
        // A url of exactly "JSerror" hides the URL line and shows "JSerror:" plus returnObject in
        // red. Other rows show ">>>>" plus returnObject in black.
        if (!TextUtils.isEmpty(model.url) && model.url.equals("JSerror")) {
            view.tv_url.setVisibility(View.GONE);
            view.tv_exception.setTextColor(Color.RED);
            view.tv_exception.setText(model.url + ":" + model.returnObject);
        } else {
            view.tv_url.setVisibility(View.VISIBLE);
            view.tv_exception.setTextColor(Color.BLACK);
            view.tv_exception.setText(">>>>" + model.returnObject);
        }
        // The URL text is set on every row, even when the line is hidden.
        view.tv_url.setText(">>>>" + model.url);
        // The parameter line appears only when urlAndParam is non-empty.
        if (!TextUtils.isEmpty(model.urlAndParam)) {
            view.tv_param.setVisibility(View.VISIBLE);
            view.tv_param.setText(">>>>" + model.urlAndParam);
        } else {
            view.tv_param.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the three row views for a single getView call. It is not stored on the row as a tag.
     */
    class HandleView {
        TextView tv_url;
        TextView tv_param;
        TextView tv_exception;
    }
}
