/*
 * Shows traffic figures in eight text views: three categories read through StatisticsDao, once for
 * today and once for the month, each with its sum, formatted to at most one decimal place.
 * onCreate lays out the screen and fills in the figures. It then paints the title, bar and
 * container from ThemeInfoManger unless the skin's file name is "normal", and records that it did
 * so in isLoadSkin. onDestroy reads that flag to detach the painted drawables. The back view and
 * the back key both return RESULT_OK and finish with the same transition.
 */
package com.tellenia.modules.setting.ui.statistics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.setting.ui.SettingActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.statistics.dao.StatisticsDao;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;

import java.text.DecimalFormat;

public class TrafficStatisticsActivity extends ISSBaseActivity {

    @ViewInject(id = R.id.statistical_title_bg)
    ImageView       titleBg;

    @ViewInject(id = R.id.lly_container)
    LinearLayout    layout;

    @ViewInject(id = R.id.img_bar)
    ImageView       imgBar;

    /**
     * 是否已加载皮肤
     */
    private boolean isLoadSkin = false;

    @ViewInject(id = R.id.shopping_traffic_today)
    TextView        shoppingToday;

    @ViewInject(id = R.id.online_traffic_today)
    TextView        onlineToday;

    @ViewInject(id = R.id.message_traffic_today)
    TextView        messageToday;

    @ViewInject(id = R.id.today_total)
    TextView        totalToday;

    @ViewInject(id = R.id.shopping_traffic_month)
    TextView        shoppingMonth;

    @ViewInject(id = R.id.online_traffic_month)
    TextView        onlinemonth;

    @ViewInject(id = R.id.message_traffic_month)
    TextView        messageMonth;

    @ViewInject(id = R.id.month_total)
    TextView        totalMonth;

    @ViewInject(id = R.id.statistical_back, click = "back")
    ImageView       back;

    private final String TAG = "TrafficStatistics";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView writes into the annotated views, so it runs only after the layout is set.
        this.setContentView(R.layout.traffic_statistics_layout);
        initView();
        ThemeInfoManger them = ThemeInfoManger.getInstance(this);
        // Only a non-"normal" skin changes the backgrounds; with "normal" the layout's own
        // backgrounds stay and onDestroy skips its cleanup.
        if(!"normal".equals(them.getFileName())) {
            titleBg.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            layout.setBackgroundColor(them.getColor("bg_color"));
            isLoadSkin = true;
        }
    }

    private void initView() {
        db = DBUtil.getDB(this);
        StatisticsDao dao = new StatisticsDao(db);
        float s = dao.queryTodayStatistics("shopping");
        // With "#.#" a value keeps at most one decimal and drops a trailing zero: 12.34 shows
        // "12.3" and 5.0 shows "5".
        shoppingToday.setText(new DecimalFormat("#.#").format(s));
        float r = dao.queryTodayStatistics("recommend");
        onlineToday.setText(new DecimalFormat("#.#").format(r));
        float m = dao.queryTodayStatistics("message");
        messageToday.setText(new DecimalFormat("#.#").format(m));
        // The total adds the unrounded floats, so it can differ from the sum of the shown texts:
        // 1.04 three times shows "1", "1", "1" but a total of "3.1".
        float t = s + r + m;
        totalToday.setText(new DecimalFormat("#.#").format(t));
        LogUtil.i("today:s=" + s + " r=" + r + "m=" + m);

        // The same three variables are reused for the month queries, so the today log above must
        // run before they are overwritten.
        s = dao.queryMonthStatistics("shopping");
        shoppingMonth.setText(new DecimalFormat("#.#").format(s));
        r = dao.queryMonthStatistics("recommend");
        onlinemonth.setText(new DecimalFormat("#.#").format(r));
        m = dao.queryMonthStatistics("message");
        messageMonth.setText(new DecimalFormat("#.#").format(m));
        t = s + r + m;
        totalMonth.setText(new DecimalFormat("#.#").format(t));
        LogUtil.i("month:s=" + s + " r=" + r + "m=" + m);
    }

    /**
     * Click target named in the back field's annotation; it sets RESULT_OK with an intent naming
     * SettingActivity, then finishes with the custom animation.
     */
    public void back(View v) {
        Intent intent = new Intent(this, SettingActivity.class);
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on release exactly as back does; every key, back included,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, SettingActivity.class);
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            finish();
        }
        return false;
    }

    public void totalTraffic() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drawables set by onCreate's skin branch are detached; clearing the callback stops a
        // drawable from keeping a reference to its view after the activity is gone.
        if(isLoadSkin) {
            Drawable drawable = titleBg.getBackground();
            if(drawable != null) {
                titleBg.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            drawable = imgBar.getBackground();
            if(drawable != null) {
                imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }
}
