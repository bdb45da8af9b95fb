/*
 * Shows a five-list filter form for the home order list and hands the choice to HomeOrderFragment.
 * onISSCreateView binds the widgets, fills the lists and wires the buttons. OK maps each list
 * position to a code through fixed tables and maps the date by its shown text. It then attaches
 * all values as a Bundle to the fragment found through the host MainTabActivity and pops this
 * form. Cancel pops it without attaching anything. OK sends the filter even when every list is at
 * its first entry and the keyword is empty.
 */
package com.tellenia.modules.orderform.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.util.OrderUtils;
import com.tellenia.modules.skin.ThemeInfoManger;

public class HomeConditionFragment extends ISSFragment implements AdapterView.OnItemSelectedListener{

    private EditText etNo;
    private Button btnOK;
    private Button btnCancel;
    private TextView bgTitle;

    /**
     * Set by loadTheme once skin backgrounds are applied; onCleanTheme acts only while it is true,
     * and nothing here resets it.
     */
    private boolean isLoadSkin = false;

    /** 首页 订单条件筛选 ***/
    private Spinner spType, spDate, spCancleOrder, spCompanyStatus, spReceiveStatus;

    /**
     * initView must run before initData and before the listeners are set, because both use the
     * fields it binds; the passed inflater is not used.
     */
    @Override
    public View onISSCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.order_form_person_home_condition, container, false);
        bgTitle = (TextView) v.findViewById(R.id.tv_order_form_draft_filter_condition);

        initView(v);
        initData();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 订单类型
                String[] tempType = new String[]{"", "", "G001", "G003", "G008"};
                // The position indexes the five-entry table directly, so position 4 gives G008 and
                // positions 0 and 1 give an empty string; the order type resource must list at
                // most five entries.
                int position0 = spType.getSelectedItemPosition();
                String type1 = tempType[position0];

                // 时间
                String time = spDate.getSelectedItem().toString();
                // 下单时间 and 全部 become All, 今天 becomes Today and 本周 becomes Week; any other entry,
                // such as the month texts set by initSpData, is sent as shown.
                if (time.equalsIgnoreCase("下单时间") || time.equalsIgnoreCase("全部")) {
                    time = "All";
                } else {
                    if (time.equalsIgnoreCase("今天")) {
                        time = "Today";

                    } else if (time.equalsIgnoreCase("本周")) {
                        time = "Week";
                    }
                }

                // 是否取消
                String[] tempIsreturn = new String[]{"", "", "1", "0"};
                // Four entries: position 2 gives 1 and position 3 gives 0, so the cancel list
                // resource must list at most four entries.
                int position1 = spCancleOrder.getSelectedItemPosition();
                String isReturn =  tempIsreturn[position1];

                // 公司配送状态
                String[] tempSendStatus = new String[]{"", "", "N", "A", "B", "C"};
                // Six entries: position 3 gives A and positions 0 and 1 give an empty string.
                int position2 = spCompanyStatus.getSelectedItemPosition();
                String sendStatus = tempSendStatus[position2];

                // 门店收货状态
                String[] tempRecStatus = new String[]{"", "", "00", "01", "02"};
                // Five entries: position 4 gives 02.
                int position3 = spReceiveStatus.getSelectedItemPosition();
                String recStatus = tempRecStatus[position3];

                //关键字
                String keyword = etNo.getText().toString().trim();

                // The host must be a MainTabActivity; all six keys are always written, empty for
                // unset lookups, and the bundle is attached before popFragment removes this form.
                MainTabActivity activity = (MainTabActivity) getActivity();
                Fragment fragment = activity.findFragment(HomeOrderFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", type1);
                bundle.putString("date", time);
                bundle.putString("isReturn", isReturn);
                bundle.putString("sendStatus", sendStatus);
                bundle.putString("recStatus", recStatus);
                bundle.putString("keyword", keyword);
                fragment.setArguments(bundle);
                activity.popFragment();

            }
        });

        // Cancel leaves HomeOrderFragment's arguments untouched.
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
        // 设置 是否取消
        initSpData(spCancleOrder, R.array.order_cancel_order_array);
        // 设置 公司配送状态
        initSpData(spCompanyStatus, R.array.order_logistic_status_array);
        // 设置 门店收货状态
        initSpData(spReceiveStatus, R.array.order_receive_pru_status_array);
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
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_spinner_item, ss);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(mAdapter);
        } else {
            // The other lists are shown exactly as their resources define them.
            ArrayAdapter<CharSequence> mAdapter = ArrayAdapter
                    .createFromResource(
                            getActivity(),
                            arrayId, android.R.layout.simple_spinner_item);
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
        btnOK = (Button) v.findViewById(R.id.btn_ok);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);

        spType = (Spinner) v.findViewById(R.id.sp_type);
        spDate = (Spinner) v.findViewById(R.id.sp_date);
        // spCancleOrder is bound to the view with id sp_style and spCompanyStatus to sp_status, so
        // the field names and layout ids differ.
        spCancleOrder = (Spinner) v.findViewById(R.id.sp_style);
        spCompanyStatus = (Spinner) v.findViewById(R.id.sp_status);
        spReceiveStatus = (Spinner) v.findViewById(R.id.sp_stores_status);

        // All five spinners report selections here, but both callbacks are empty, so values are
        // read only when OK is pressed.
        spType.setOnItemSelectedListener(this);
        spDate.setOnItemSelectedListener(this);
        spCancleOrder.setOnItemSelectedListener(this);
        spCompanyStatus.setOnItemSelectedListener(this);
        spReceiveStatus.setOnItemSelectedListener(this);

        etNo = (EditText) v.findViewById(R.id.et_num);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation bar is hidden each time this form resumes.
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideNavigateBar();
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * 加载皮肤
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any skin other than normal replaces the title and button backgrounds; the view fields
        // must already be bound by onISSCreateView.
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
