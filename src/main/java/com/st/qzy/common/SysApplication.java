/*
 * Sets up process-wide services at startup and exposes them through static getters. onCreate
 * stores the screen width and its ratio to 480 in preferences. It then starts the map SDK and
 * xUtils, builds three shared image option sets and the database config, hands the database to the
 * chat helper and starts push. The image options and database config are assigned only inside
 * onCreate, so their getters return null before it runs. The class also keeps a list of registered
 * activities that exit() finishes before ending the process, and reads the logged-in user from
 * preferences.
 */
package com.st.qzy.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.elmeria.core.app.GXPApplication;
import com.elmeria.core.util.PreferencesUtils;
import com.hyphenate.chatuidemo.DemoHelper;
import com.st.qzy.R;
import com.st.qzy.personal.model.domain.User;

import java.util.LinkedList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SysApplication extends GXPApplication {
    public static String CACHE_PATH;
    public static String ROOT_PATH;
    /**
     * Evaluated once at class load; the trailing slash lets callers append a file name directly.
     */
    public static String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static String currentUserNick = "";

    private static SysApplication instance;
    private static DbManager.DaoConfig daoConfig;
    private static ImageOptions imageOptions, smallhead_imageOptions, bighead_imageOptions;

    /**
     * Filled by addActivity and never pruned here, so finished activities stay in the list until
     * exit() walks it.
     */
    private List<Activity> mList = new LinkedList<Activity>();

    /**
     * One flag drives xUtils, the chat helper and push debug mode together.
     */
    private Boolean isDebug = true;

    // login user name
    public final String PREF_USERNAME = "username";

    public SysApplication() {

    }

    /**
     * Returns the object onCreate stored. If called before onCreate has run, it builds a plain new
     * object with no base context, which onCreate later overwrites.
     */
    public synchronized static SysApplication getInstance() {
        if (null == instance) {
            instance = new SysApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        // MultiDex is installed before any other setup touches classes; attachBaseContext installs
        // it as well.
        MultiDex.install(this);

        super.onCreate();
        // Assigned straight after super.onCreate so that the steps below, and getLoginUser, can
        // already use getInstance().
        instance = this;
        int width = getResources().getDisplayMetrics().widthPixels;
        PreferencesUtils display = new PreferencesUtils(this);
        display.setParam("display", "width", width);
        // Scale factor against a 480px-wide baseline, e.g. a width of 1080 stores 2.25.
        display.setParam("display", "pro", width / 480f);
        SDKInitializer.initialize(this);
        // xUtils is initialised before configImageOptions and configDbManager, which build xUtils
        // objects and use DensityUtil.
        x.Ext.init(this);
        x.Ext.setDebug(isDebug);
        configImageOptions();
        // Must run before the chat helper init below, which receives getDbManager() and so needs
        // daoConfig already set.
        configDbManager();
        //环信
        DemoHelper.getInstance().init(instance,getDbManager(),isDebug);
        // 极光推送
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(this);
    }

    public static DbManager getDbManager() {
        // Every call uses the one shared daoConfig, so all callers open the same qzy.db at version
        // 2.
        return x.getDb(daoConfig);
    }

    private void configDbManager() {
        // 本地数据库使用
        daoConfig = new DbManager.DaoConfig().setDbName("qzy.db").setDbVersion(2).setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                // 开启数据库支持多线程操作
                db.getDatabase().enableWriteAheadLogging();
            }
        }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

            }
        });
    }

    private void configImageOptions() {
        // General images are centre-cropped and use default_image both while loading and on
        // failure.
        imageOptions = new ImageOptions.Builder().setUseMemCache(true).setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.default_image)
                .setFailureDrawableId(R.drawable.default_image).build();
        // Round 60dp head images, e.g. about 180px square on a density-3 screen;
        // default_head_image covers loading and failure.
        smallhead_imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(60F), DensityUtil.dip2px(60F)).setUseMemCache(true).setCircular(true).setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.default_head_image).setFailureDrawableId(R.drawable.default_head_image).build();
        // Same head settings as the small set, at 120dp square.
        bighead_imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120F), DensityUtil.dip2px(120F)).setUseMemCache(true).setCircular(true).setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.default_head_image).setFailureDrawableId(R.drawable.default_head_image).build();
    }

    public static ImageOptions getXImageOptions() {
        return imageOptions;
    }

    public static ImageOptions getXImageSmallHeadOptions() {
        return smallhead_imageOptions;
    }

    public static ImageOptions getXImageBigHeadOptions() {
        return bighead_imageOptions;
    }

    @Override
    public void exitApp(boolean isBackground) {
        super.exitApp(isBackground);
    }

    // add Activity
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * Finishes each registered non-null activity; the finally block makes System.exit(0) run even
     * if a finish throws.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public static User getLoginUser() {
        // Goes through getInstance, so it relies on onCreate having stored the real application
        // object.
        return (User) new PreferencesUtils(SysApplication.getInstance()).getObjectFromSp(User.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection after the framework handles low memory.
        System.gc();
    }
}
