/*
 * Supplies the cells of the phone home grid, turning each HomeFuncEntity in the list into one
 * inflated home_category_item row with an icon, a name and three badges. getView binds a row
 * through a cached ViewHolder and loads a remote icon with the shared ImageLoader when
 * attributes.iconUri is set. It shows a new-badge while effectiveTime has not passed, using
 * getCurrentTime and comparetime. It shows a download or update badge from the module registry in
 * Application plus a cache-folder check, and a count badge from tipsnum. Every title in a row gets
 * the application typeface through the recursive changeFont.
 */
package com.tellenia.modules.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.utils.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: HomeAdapter
 * @Description: 手机端首页的适配器（单元格=items[i]）
 */
public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list read by getCount, getItem and getView, so it must not be null; only its
     * reference is kept, so changes to it appear after notifyDataSetChanged.
     */
    private List<HomeFuncEntity> mHomeCategory = null;

    /**
     * Placeholder drawable for the stub, empty-URI, failure and loading states, and also
     * substituted for entities whose icon is 0.
     */
    int defaultImg = R.drawable.comm_default_loading_image;
    protected DisplayImageOptions options;
    ImageLoader mImageLoader;
    /**
     * A single listener shared by every row, so the fade-in history covers the whole grid rather
     * than one cell.
     */
    protected AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    public int Appheight = 0;
    public int Appwidth = 0;
    Application application;
    /**
     * Folder under the file cache where module packages are unpacked; isModelHaveDownload appends
     * a module identifier directly, so the value ends with a slash.
     */
    String checkPath;

    /**
     * Casts the application context to Application, so the adapter only works inside that
     * application class; the display options and the cache path are built once here rather than
     * per row.
     */
    public HomeAdapter(Context context, List<HomeFuncEntity> homeCategory) {
        mContext = context;
        mHomeCategory = homeCategory;
        application = (Application) mContext.getApplicationContext();
        initDisplayOptions(mContext, defaultImg, defaultImg, defaultImg);
        checkPath = FileUtil.getFileCachePath() + "/www/";
    }
    
    
    /**
     * Swaps the backing list by reference without notifying observers; callers call
     * notifyDataSetChanged afterwards for the grid to redraw.
     */
    public void setlist(List<HomeFuncEntity> homeCategory){
    	mHomeCategory=homeCategory;
    }

    /**
     * @Title: 配置图片加载器
     */
    protected void initDisplayOptions(Context context, int stubimgid, int emptyimgid, int errorimgid) {
        // Images are cached in memory and on disk, so a URI that has already loaded is served
        // again without another download.
        options = new DisplayImageOptions.Builder()
                .showStubImage(stubimgid)
                .showImageForEmptyUri(emptyimgid)
                .showImageOnFail(errorimgid)
                .showImageOnLoading(emptyimgid)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mHomeCategory.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomeCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced
        // or reordered.
        return position;
    }

    /**
     * Holds the child views of one inflated row so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView imgIcon;
        TextView itemText;
        ImageView newIcon;
        ImageView tipnum;
        ImageView downloadIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and stored in the tag only for a freshly inflated row; a recycled
        // convertView reuses the holder already in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_category_item, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.home_item_image);
            holder.itemText = (TextView) convertView.findViewById(R.id.home_item_text);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.home_icon_bignew);
            holder.tipnum= (ImageView) convertView.findViewById(R.id.tipnum);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.home_icon_donwload);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled rows, walking the row's view tree each time.
        changeFont((ViewGroup) convertView);
        // 显示图片
        HomeFuncEntity itemModel = mHomeCategory.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if (itemModel != null) {
            itemModel.xiaoadpath="";
            // Writes the default back into the entity, so later binds of the same item already
            // find a non-zero icon.
            if(itemModel.icon==0){
                itemModel.icon=defaultImg;
            }
            // 图标 ,由Cube提供资源文件 //根据名称来寻址（添加与跟新图片提供）
            holder.imgIcon.setImageResource(itemModel.icon);
            // 名称
            if (itemModel.name != null) {
                holder.itemText.setText(itemModel.name);
            }
            // Without an iconUri the resource icon set above stays; otherwise the loader replaces
            // it asynchronously.
            if (itemModel.attributes == null || TextUtils.isEmpty(itemModel.attributes.iconUri)) {

            } else{
                // A URI beginning with http is loaded as it is; any other value is treated as
                // relative to the CDN domain and prefixed with it.
                if (itemModel.attributes.iconUri.trim().startsWith("http")) {
                    //有 http://  判断为客户cms图片
                    mImageLoader.displayImage(itemModel.attributes.iconUri, new ImageViewAware(holder.imgIcon), options, animateFirstListener);
                } else {
                    //无http:// 判断为默认byf图片
                    mImageLoader.displayImage(AppConstants.URL_DOMAIN_CDN + itemModel.attributes.iconUri, new ImageViewAware(holder.imgIcon), options, animateFirstListener);
                }
            }
            // Each badge is computed and its visibility set on every bind, because a recycled row
            // would otherwise keep the badge of the item it showed before.
            boolean showNewIcon = false;
            if (!TextUtils.isEmpty(itemModel.effectiveTime)) {
                // comparetime returns current time minus effectiveTime in days, so the badge shows
                // while effectiveTime is now or later. For an effectiveTime 36 hours ahead the
                // result is -1.5 and the badge shows; an unparsable value yields Integer.MAX_VALUE
                // and hides it.
                if (comparetime(itemModel.effectiveTime, getCurrentTime()) <= 0)
                    showNewIcon = true;
            }
            holder.newIcon.setVisibility(showNewIcon ? View.VISIBLE : View.GONE);

            boolean showDownloadIcon = false;
            if (!TextUtils.isEmpty(itemModel.uri)) {
                // Looks up the module registered under the entity's uri; only a found module with
                // needupdatetype 1 or 2 shows the badge, and any other case leaves it hidden.
                CubeModule localbean = application.getCubeModule(itemModel.uri);
                if (localbean != null) {
                    // 模块需要下载或更新时显示图标
                    if (localbean.needupdatetype == 2
                            || localbean.needupdatetype == 1) {
                        showDownloadIcon = true;
                        // An existing package folder for the module selects the update image,
                        // otherwise the download image is used.
                        if(isModelHaveDownload(localbean.getIdentifier())){
                            holder.downloadIcon.setBackgroundResource(R.drawable.home_update);
                        }else{
                            holder.downloadIcon.setBackgroundResource(R.drawable.home_download);
                        }
                    }
                }
            }
            holder.downloadIcon.setVisibility(showDownloadIcon ? View.VISIBLE : View.GONE);



            boolean showTipNum=false;
            // An empty or "0" value hides the badge, "-1" shows the dot image, and any other
            // integer the number image. A non-numeric value throws in valueOf before any image is
            // set, is caught, and leaves the badge hidden.
            if (!TextUtils.isEmpty(itemModel.tipsnum)&&!itemModel.tipsnum.equals("0")) {
                try {

                    int num=Integer.valueOf(itemModel.tipsnum);
                    if(num==-1){
                        //显示小红点
                        holder.tipnum.setImageResource(R.drawable.tipnum_3);
                    }else{
                        holder.tipnum.setImageResource(R.drawable.tipnum_1);
                    }
                    showTipNum = true;
                }catch (Exception e){
                }
            }
            holder.tipnum.setVisibility(showTipNum ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * 设置标题的字体
     * @param viewTree
     */
    public void changeFont(ViewGroup viewTree) {
        // Applies the typeface to each TextView, including subclasses such as Button and EditText.
        // It recurses only into LinearLayout, RelativeLayout and FrameLayout children, so text
        // inside any other ViewGroup type keeps its font.
        Typeface typeface = application.getYuanYouTypeface();
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(typeface);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            } else if(child instanceof LinearLayout || child instanceof RelativeLayout || child instanceof FrameLayout) {
                changeFont((ViewGroup) child);
            }
        }
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
     * the same URI appear without animation. The URI list is never cleared, so it grows by one
     * entry per distinct image.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * 获取当前时间
     */
    public static String getCurrentTime(){
        // Uses the same yyyy-MM-dd HH:mm:ss pattern that comparetime parses, formatted in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        return time;
    }

    /**
     * @param tTime(结效时间)--cTime(当前时间)相差0就是当天,负数小于当天，正数大于当天
     * @return 相差天数
     */
    public static double comparetime(String tTime, String cTime) {
        // Starts at Integer.MAX_VALUE, so any parse failure returns a large positive value.
        double days = Integer.MAX_VALUE;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date begin = format.parse(tTime);
            Date end = format.parse(cTime);
            // The millisecond difference is divided as a long, dropping any sub-second part before
            // the conversion to double. The value is cTime minus tTime: with cTime 12 hours after
            // tTime this gives 43200 seconds, so days is 0.5.
            double between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒
            days = between / (24 * 60 * 60);
        } catch (Exception e) {
            // 解析失败时返回最大值
        }
        return days;
    }

    /**
     * 判断是否下载了资源包
     * @param identifier
     * @return
     */
    public boolean isModelHaveDownload(String identifier) {
        boolean isexsit = false;
        // Only existence is tested, so a file or an empty folder named after the identifier also
        // counts as downloaded.
        File checkFile = new File(checkPath+identifier);

        if (checkFile.exists()) {
            isexsit = true;
        }
        return isexsit;
    }

}
