/*
 * Shows a form of four drop-down lists and a keyword field for filtering draft orders.
 * onISSCreateView binds the widgets, fills the lists and wires the two buttons. OK turns the
 * chosen entries into codes, attaches them as a Bundle to the DraftOrderFragment supplied by the
 * host MainTabActivity, and pops this form. Cancel pops it with nothing attached. loadTheme and
 * onCleanTheme share the isLoadSkin flag, so skin drawables are stripped only after they were
 * applied.
 */
package com.tellenia.modules.orderform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;

/**
 * 筛选订单
 */
public class FilterOrderFragment extends ISSFragment {

    private EditText etNo;
    private Button btnOK;
    private Button btnCancel;
    private TextView bgTitle;

    /**
     * In the OK handler the positions of spType, spDeliveryStyle and spStatus index lookup tables,
     * where positions 0 and 1 both give an empty string; spDate is read by its shown text instead.
     */
    private Spinner spType, spDate, spDeliveryStyle, spStatus;

    /**
     * Set by loadTheme once skin backgrounds are applied; onCleanTheme does nothing while it is
     * false, and nothing here sets it back.
     */
    private boolean isLoadSkin = false;

    /**
     * initView must run before initData and before the listeners are set, because both use the
     * fields it binds; the passed inflater is not used, and a new one comes from the activity.
     */
    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.order_form_draft_filter_condition, container, false);

        bgTitle = (TextView) v.findViewById(R.id.tv_order_form_draft_filter_condition);
        initView(v);
        initData();
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check treats a spinner as unset only at position 0, and the keyword only
                // when its raw text is empty; since this check does not trim, a keyword of only
                // spaces passes and is sent as an empty string.
                int p0 = spType.getSelectedItemPosition();
                int p1 = spDate.getSelectedItemPosition();
                int p2 = spDeliveryStyle.getSelectedItemPosition();
                int p3 = spStatus.getSelectedItemPosition();
                //条件不能全部为空
                if (p0 == 0 && p1 == 0 && p2 == 0 && p3 == 0 && "".equals(etNo.getText().toString())) {
                    ViewUtil.showShortToast(getActivity(), "筛选条件不能全部为空");

                } else {
                    // The date is mapped by its shown text: 下单时间 and 全部 give All, 今天 gives Today,
                    // and 本周 gives Week; any other entry, such as the month texts that initSpData
                    // puts at positions 3 to 5, is sent as shown.
                    String time = spDate.getSelectedItem().toString();
                    // 时间
                    if (time.equalsIgnoreCase("下单时间") || time.equalsIgnoreCase("全部")) {
                        time = "All";
                    } else {
                        if (time.equalsIgnoreCase("今天")) {
                            time = "Today";

                        } else if (time.equalsIgnoreCase("本周")) {
                            time = "Week";
                        }
                    }

                    // The position indexes this five-entry table directly, so the order type
                    // resource must list at most five entries; for example, position 3 gives G003.
                    String[] tempType = new String[]{"", "", "G001", "G003", "G008"};
                    int position0 = spType.getSelectedItemPosition();
                    String type1 = tempType[position0];
                    // 订单状态
                    String[] tempStatus = new String[]{"", "", "00", "01", "03", "04"};
                    // Same scheme with six entries: position 2 gives 00 and position 5 gives 04.
                    int position3 = spStatus.getSelectedItemPosition();
                    String status = tempStatus[position3];
                    // 交割方式
                    String[] tempStyle = new String[]{"", "", "05", "10", "12"};
                    // Five entries: position 4 gives 12.
                    int position2 = spDeliveryStyle.getSelectedItemPosition();
                    String style = tempStyle[position2];
                    //关键字
                    String keyword = etNo.getText().toString().trim();

                    MainTabActivity activity = (MainTabActivity) getActivity();
                    Fragment fragment = activity.findFragment(DraftOrderFragment.class);
                    // Every key is always written, with an empty string for an unset lookup, and
                    // the bundle replaces the target fragment's arguments before popFragment
                    // removes this form.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type1);
                    bundle.putString("date", time);
                    bundle.putString("style", style);
                    bundle.putString("status", status);
                    bundle.putString("keyword", keyword);
                    fragment.setArguments(bundle);
                    activity.popFragment();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });

        return v;
    }

    /**
     * 初始化 数据
     *
     */
    private void initData() {
        // 设置 订单类型
        initSpData(spType, R.array.order_type_array);
        // 设置 订单时间
        initSpData(spDate, R.array.select_time_array);
        // 设置 交割方式
        initSpData(spDeliveryStyle, R.array.order_delivery_style_array);
        // 设置 订单状态
        initSpData(spStatus, R.array.order_status_array);
    }

    /**
     * 设置Sp 数据
     *
     * @param sp
     * @param arrayId
     */
    private void initSpData(Spinner sp, int arrayId) {
        // For the date list, entries 3, 4 and 5 of the loaded strings are overwritten with texts
        // from OrderUtils, so that resource needs at least six entries.
        if (arrayId == R.array.select_time_array) {
            String[] ss = getResources().getStringArray(arrayId);
            ss[3] = OrderUtils.getCurrenttMonthDate();
            ss[4] = OrderUtils.getLastMonthDate();
            ss[5] = OrderUtils.getLastLastMonthDate();
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ss);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(mAdapter);
        } else {
            ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(), arrayId, android.R.layout.simple_spinner_item);
            //加载样式
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //加载适配器
            sp.setAdapter(mAdapter);
        }
    }

    /**
     * 初始化 控件
     * @param v
     */
    private void initView(View v) {
        // Binds every widget field used later by initData, the button listeners and the theme
        // methods.
        btnOK = (Button) v.findViewById(R.id.btn_ok);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);

        spType = (Spinner) v.findViewById(R.id.sp_type);
        spDate = (Spinner) v.findViewById(R.id.sp_date);
        spDeliveryStyle = (Spinner) v.findViewById(R.id.sp_style);
        spStatus = (Spinner) v.findViewById(R.id.sp_status);

        etNo = (EditText) v.findViewById(R.id.et_num);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires a MainTabActivity host; the navigation bar is hidden each time this form
        // resumes.
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideNavigateBar();
    }

    /**
     * 加载皮肤
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        // Any skin other than normal replaces the title and button backgrounds; the view fields
        // must already be bound by onISSCreateView.
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        if (!"normal".equals(them.getFileName())) {
            bgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            btnOK.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
            btnCancel.setBackgroundDrawable(them.getSelectDrawable("bgDialog"));
            isLoadSkin = true;
        }
    }

    /**
     * 清除皮肤
     */
    @Override
    public void onCleanTheme() {
        super.onCleanTheme();
        // Each background is detached and its callback cleared, so the drawable no longer refers
        // to the view; null backgrounds are skipped.
        if (isLoadSkin) {
            Drawable drawable = bgTitle.getBackground();
            if (drawable != null) {
                bgTitle.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            drawable = btnOK.getBackground();
            if (drawable != null) {
                btnOK.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            drawable = btnCancel.getBackground();
            if (drawable != null) {
                btnCancel.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }
}
