/*
 * Holds default image file names for skinned screens in one lazily created shared instance, and
 * builds asset paths under "theme/<season>". The fields are plain file names. getImagePath joins a
 * file name to a season folder to form the relative asset path.
 */
package com.tellenia.modules.skinnew;

public class SkinImageConfigure {

    static SkinImageConfigure skinImageConfigure;

    public String bg_login = "bg_login.png";
    public String bg_login_4inch = "bg_login_4inch.png";
    public String btn_login_normal = "btn_login_normal.png";
    public String btn_login_pressed = "btn_login_pressed.png";
    public String checkbox = "checkbox.png";
    public String checkbox_slt = "checkbox_slt.png";
    public String tools_app_background_select = "tools_app_background_select.png";

    // 底部按钮图片
    public String tools_home = "tools_home.png";//首页
    public String tools_home_select = "tools_home_select.png";//首页 选中
    public String tools_shopping = "tools_shopping.png";// 电子商务
    public String tools_shopping_select = "tools_shopping_select.png";
    public String tools_search = "tools_search.png";//个人推荐
    public String tools_search_select = "tools_search_select.png";
    public String tools_news = "tools_news.png";//消息
    public String tools_news_select = "tools_news_select.png";
    public String tools_my = "tools_my.png";//我的
    public String tools_my_select = "tools_my_select.png";

    public String laber_getpwd = "laber_getpwd.png";
    public String laber_back = "laber_back.png";


    public static SkinImageConfigure getInstance() {
        if (skinImageConfigure == null) {
            skinImageConfigure = new SkinImageConfigure();
        }
        return skinImageConfigure;
    }

    /**
     * Returns the folder path without a trailing slash, e.g. "theme/winter".
     */
    public String getImagePath(String season) {
        String result = "theme/" + season;
        return result;
    }

    public String getImagePath(String season, String imagePath) {
        // For example, ("winter", "tools_home.png") gives "theme/winter/tools_home.png".
        String result = "theme/" + season + "/" + imagePath;
        return result;
    }

}
