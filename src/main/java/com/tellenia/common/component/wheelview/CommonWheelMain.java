/*
 * Builds a cascading picker of up to five wheels from a JSON tree whose arrays hold strings as
 * leaves and objects mapping each name to an array of its children. parserData flattens the tree
 * into dataEntities, one list per level counted from 1, with each entity pointing to its parent.
 * initDataPicker shows the first depth wheels: the first gets every level-1 entry, and each later
 * wheel gets the children of the current entry in the wheel above. Each wheel's change listener
 * calls setChirdData to refill the wheels below it, and getPickData reads every wheel's current
 * entry, so initDataPicker must run first.
 */
package com.tellenia.common.component.wheelview;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tellenia.R;
import com.tellenia.common.utils.DensityUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.modules.welcome.ui.Welcome;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonWheelMain {
    private static final String TAG = CommonWheelMain.class.getSimpleName();
    private View view;
    /**
     * Wheels in level order, so the wheel for level n sits at index n - 1; filled only by
     * initDataPicker.
     */
    private ArrayList<WheelView> wheelViewList = new ArrayList<WheelView>();

    /**
     * Maps each level, counted from 1, to every entity at that level across all parents; wheels
     * pick their rows by filtering on the parent.
     */
    private HashMap<Integer, ArrayList<WheelDataEntity>> dataEntities = new HashMap<Integer, ArrayList<WheelDataEntity>>();
    /**
     * Layout ids for levels 1 to 5; level n uses ids[n - 1], which caps depth at five.
     */
    private int[] ids = {R.id.firstData, R.id.secondData, R.id.thirdData, R.id.fourthData, R.id.fifthData};

    public CommonWheelMain(View view) {
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    //递归解析
    private void parserData(JSONArray dataSource, WheelDataEntity parentEntity, HashMap<Integer, ArrayList<WheelDataEntity>> dataEntities, int level) {
        try {

            // A null or empty array, such as a key whose value was not an array, ends this branch
            // without adding anything.
            if (dataSource != null && dataSource.length() > 0 && dataEntities != null) {
                Object objElement;
                JSONObject jsonObject;
                HashMap<WheelDataEntity, JSONArray> maps = new HashMap<WheelDataEntity, JSONArray>();
                WheelDataEntity wheelDataEntity;
                for (int i = 0; i < dataSource.length(); i++) {
                    objElement = dataSource.opt(i);
                    if (objElement != null && objElement instanceof String) {
                        wheelDataEntity = new WheelDataEntity();
                        wheelDataEntity.setEntityName(objElement.toString());
                        wheelDataEntity.setParentEntity(parentEntity);
                        wheelDataEntity.setLevel(level);
                        if (dataEntities.get(level) == null) {
                            dataEntities.put(level, new ArrayList<WheelDataEntity>());
                        }
                        dataEntities.get(level).add(wheelDataEntity);


                    } else {
                        // Any element that is not a string is read as an object, and each of its
                        // keys becomes one entity at this level.
                        jsonObject = (JSONObject) dataSource.optJSONObject(i);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            Object obj = iterator.next();
                            wheelDataEntity = new WheelDataEntity();
                            wheelDataEntity.setEntityName(obj.toString());
                            wheelDataEntity.setLevel(level);
                            wheelDataEntity.setParentEntity(parentEntity);
                            if (parentEntity != null) {
                                parentEntity.getChildEntitys().add(wheelDataEntity);
                            }
                            if (dataEntities.get(level) == null) {
                                dataEntities.put(level, new ArrayList<WheelDataEntity>());
                            }
                            dataEntities.get(level).add(wheelDataEntity);
                            maps.put(wheelDataEntity, jsonObject.optJSONArray(obj.toString()));
                        }

                    }
                }
                // Raised once so every child array parsed below lands on the next level, e.g. the
                // children of level-1 keys go to level 2.
                level += 1;
                JSONArray jsonArray;
                // HashMap order decides which sibling group is parsed first; each group still
                // keeps its source order within a level list.
                Set<Map.Entry<WheelDataEntity, JSONArray>> entrysets = maps.entrySet();
                Iterator<Map.Entry<WheelDataEntity, JSONArray>> iterator = entrysets.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<WheelDataEntity, JSONArray> entry = iterator.next();
                    wheelDataEntity = entry.getKey();
                    jsonArray = entry.getValue();
                    parserData(jsonArray, wheelDataEntity, dataEntities, level);
                }

            }
        } catch (Exception e) {
            // Any exception, such as an element that is neither a string nor an object, stops this
            // call and its pending children; entities already added stay in dataEntities.
            Log.e("json", "json数据源解析错误");
        }
    }

    //递归设置
    private void setChirdData(WheelDataEntity parentEntity, ArrayList<WheelDataEntity> entitys, int level) {
        // level is 1-based and must fit both the five layout slots and the wheels actually shown;
        // recursion stops at the last shown wheel.
        if (parentEntity != null && entitys != null && entitys.size() > 0 && level <= 5 && level <= wheelViewList.size()) {
            WheelView wheelView = wheelViewList.get(level - 1);
            ArrayList<WheelDataEntity> childEntitys = new ArrayList<WheelDataEntity>();
            for (WheelDataEntity wheelDataEntity : entitys) {
                // Identity comparison: only entities created under this exact parent object match.
                if (wheelDataEntity.getParentEntity() == parentEntity) {
                    childEntitys.add(wheelDataEntity);
                }
            }
            WheelDataEntity[] wheelDataEntities = new WheelDataEntity[childEntitys.size()];
            childEntitys.toArray(wheelDataEntities);
            wheelView.setAdapter(new CommonWheelAdapter(wheelDataEntities));
            // Keeps the old position if it still fits; e.g. a wheel on row 4 given 3 new rows
            // (last index 2) resets to row 0.
            if (wheelView.getCurrentItem() > wheelView.getAdapter().getItemsCount() - 1) {
                wheelView.setCurrentItem(0);
            }
            // Cascades down: the next wheel is refilled with the children of this wheel's
            // now-current entry, and so on to the deepest level.
            if (dataEntities.get(level + 1) != null && wheelDataEntities.length > 0) {
                CommonWheelAdapter adapter = (CommonWheelAdapter) wheelView.getAdapter();
                WheelDataEntity chirdParentEntity = adapter.getCurrentEntity(wheelView.getCurrentItem());
                setChirdData(chirdParentEntity, dataEntities.get(level + 1), level + 1);
            }
        }
    }


    /**
     * @param dataSource     datasource+datasourcepath二选一
     */
    public void initDataPicker(JSONArray dataSource, String dataSourcePath, int depth, JSONArray defaultSelect) {
        // Text size steps by screen width in pixels: up to 720 gives 17dp, 1080 or more gives
        // 20dp, and anything between, such as 900, gives 19dp.
        WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display dis = manager.getDefaultDisplay();
        int disW = dis.getWidth();
        dis.getHeight();
        int txtSize;
        if (disW <= 720) {
            txtSize = DensityUtil.dip2px(view.getContext(), 17);
        } else if (disW >= 1080) {
            txtSize = DensityUtil.dip2px(view.getContext(), 20);
        } else {
            txtSize = DensityUtil.dip2px(view.getContext(), 19);
        }

        JSONArray selectItemSource = null;
        // A non-empty dataSource wins; the path is read only when dataSource is null or empty.
        if (dataSource != null && dataSource.length() > 0) {
            selectItemSource = dataSource;
        } else if (TextUtil.isValidate(dataSourcePath)) {
            // dataSourcePath is relative to the www folder under the file cache path.
            String dataAbsolutePath = FileUtil.getFileCachePath() + "/www" + File.separator + dataSourcePath;//获取绝对路径
            File entryFile = new File(dataAbsolutePath);
            // A missing or unreadable file leaves selectItemSource null, so nothing is parsed and
            // no wheel is shown.
            if (entryFile != null && entryFile.exists()) {
                try {
                    FileInputStream entryFileFileInputStream = new FileInputStream(entryFile);
                    String jsonStr = Welcome.readTextInputStream(entryFileFileInputStream);
                    selectItemSource = new JSONArray(jsonStr);
                } catch (Exception e) {
                    LogUtil.e(TAG, "读取dataSourcePath出错！");
                }

            }

        }
        parserData(selectItemSource, null, dataEntities, 1);

        // depth must not exceed five or the deepest level present in the data, since each wheel
        // looks up its own level list and layout id.
        if (dataEntities.keySet().size() != 0) {
            for (int i = 1; i <= depth; i++) {
                WheelView options = (WheelView) view.findViewById(ids[i - 1]);
                options.setVisibility(View.VISIBLE);
                wheelViewList.add(options);
                ArrayList<WheelDataEntity> wheelDataEntityArrayList = new ArrayList<WheelDataEntity>();
                // Later wheels show only the children of the entry currently selected in the wheel
                // above, which at this point is its initial position.
                if (i - 1 > 0) {
                    CommonWheelAdapter adapter = (CommonWheelAdapter) wheelViewList.get(i - 2).getAdapter();
                    WheelDataEntity parentEntity = (WheelDataEntity) adapter.getCurrentEntity(wheelViewList.get(i - 2).getCurrentItem());
                    for (WheelDataEntity wheelDataEntity : dataEntities.get(i)) {
                        if (wheelDataEntity.getParentEntity() == parentEntity) {
                            wheelDataEntityArrayList.add(wheelDataEntity);
                        }
                    }
                } else {
                    wheelDataEntityArrayList.addAll(dataEntities.get(i));
                }

                WheelDataEntity[] wheelDataEntities = new WheelDataEntity[wheelDataEntityArrayList.size()];
                wheelDataEntityArrayList.toArray(wheelDataEntities);

                options.setAdapter(new CommonWheelAdapter(wheelDataEntities));
                options.setCyclic(false);// 不可循环滚动

                options.isNumber = false;// 滚轮显示内容是否为数字，影响效果，当为"false"时，滚动显示内容支持String类型
                options.setLabel("");// 单位

                options.TEXT_SIZE = txtSize;

                // Every wheel gets the same listener, which learns its level from the adapter
                // rather than from the loop index.
                options.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonWheelAdapter adapter = (CommonWheelAdapter) wheel.getAdapter();// 当前改变的选择框adapter

                        int level = adapter.getLevel();
                        WheelDataEntity parentEntity = (WheelDataEntity) adapter.getCurrentEntity(newValue);
                        if (dataEntities.get(level + 1) != null) {
                            setChirdData(parentEntity, dataEntities.get(level + 1), level + 1);
                        }

                    }
                });

            }

            //set default selected
            if (defaultSelect != null) {
                // Entries of defaultSelect are matched by text to wheels in order, so its length
                // must not exceed depth; setting a wheel's item fires its change listener, which
                // refills the wheels below before they are matched.
                for (int i = 0; i < defaultSelect.length(); ++i) {
                    CommonWheelAdapter adapter = (CommonWheelAdapter) wheelViewList.get(i).getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    for (int j = 0; j < adapter.getItemsCount(); ++j) {
                        // The first row whose text equals the default is selected; no match leaves
                        // the wheel where it was.
                        if (adapter.getItem(j).equals(defaultSelect.opt(i))) {
                            wheelViewList.get(i).setCurrentItem(j);
                            break;
                        }
                    }
                }

            }

        }
    }


    /**
     * 返回最终选定的值
     */
    public JSONArray getPickData() {
        // Returns one string per shown wheel, top level first; each wheel must hold at least one
        // entry for its current entity to exist.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < wheelViewList.size(); i++) {
            CommonWheelAdapter adapter = (CommonWheelAdapter) wheelViewList.get(i).getAdapter();
            jsonArray.put(((WheelDataEntity) adapter.getCurrentEntity(wheelViewList.get(i).getCurrentItem())).toString());
        }
        return jsonArray;
    }


}
