/*
 * Holds home-screen layout settings as strings grouped into inner classes, reached through a
 * lazily created static instance that is shared across the process. Every value is text, so
 * callers parse numbers and compare flags themselves; HomeGroupBaseActivity reads only tools.
 */
package com.tellenia.modules.home.ui;

import java.util.ArrayList;

public class HomeSetInfo {
    public String update;
    public AdArea adArea;
    public TipTools tipTools;
    public AppArea appArea;
    public Tools tools;
    public HTMLArea htmlArea;
    public NaviBar naviBar;
    //default page url
    public String openPage = "prized-event/shopaholic/index.html";
    static HomeSetInfo homeSetInfo;

    /**
     * Creates the instance on first call and then returns the same one each time after that.
     */
    public static HomeSetInfo getInstance() {
        if (homeSetInfo == null) {
            homeSetInfo = new HomeSetInfo();
        }
        return homeSetInfo;
    }

    /**
     * Inner classes are non-static, so each instance needs an enclosing HomeSetInfo.
     */
    public class AdArea {
        public String Height;
        public String Hide;
        public String Location;
        public String AdAction;
        public String AdPaths;
    }

    public class TipTools {
        public String Background;
        public String Height;
        public String Hide;
        public String Location;
        public String CaptionColor;
    }

    public class AppArea {
        public String AppBack;
        public String AppAddShow;
        public String AppGroupBack;
        public String AppAdd;
        public String AreaBackground;
        public String AppWidth;
        public String Height;
        public String Hide;
        public String Location;
        public String AppHeight;
        public String AppColor;
        public String AppSelect;
        public String FullHeight;
    }

    public class NaviBar {
        public String Height;
        public String Hide;
        public String Logo;
        public String Caption;

        public String LeftColor;
        public String LeftTitle;
        public String LeftAction;
        public String Action;

        public String RightTitle;
        public String RightColor;
        public String RightAction;
        public String Style;
        public String CaptionBold;
        public String RightBold;
        public String LeftBold;
        public String CaptionColor;
        public ArrayList<NaviBarButton> Btnslist;
    }

    /**
     * Settings for the bottom menu strip. HomeGroupBaseActivity treats Hide "1" as hidden, Height
     * as dp, and ToolsNum as the item count. It splits ToolsApp and ToolsCaption on commas and
     * matches them to items by position, and hides captions when ToolsType is "2" or TabInWindow
     * is empty.
     */
    public class Tools {
        public String Height;
        public String Hide;
        public String TabInWindow;
        public String ToolsAppBackground;
        public String ToolsIcon;
        public String ToolsApp;
        public String ToolsSelectIcon;
        public String ToolsAppBackgroundSelect;
        public String ToolsCaption;
        public String ToolsNum;//主菜单的项目数量
        public String ToolsCaptionColor;// 主菜单文字颜色
        public String ToolsCaptionColorSelect;

        public String ToolsBackground;
        public String ToolsType;//1普通底边栏2仿微信底边栏
    }

    public class HTMLArea {
        public String Height;
        public String Hide;
        public String Location;
        public String AppId;
        public String Background;
        public String FullHeight;
    }

    public class NaviBarButton {
        public String IconSelect;
        public String Title;
        public String Icon;
        public String Action;
        public String Color;
        public String ColorSelect;
    }
}
