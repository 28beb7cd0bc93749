/*
 * Shows a list of other recommended apps, read from a JSON file kept in the app's private files
 * directory. onCreate reads this app's own package and channel name and builds the list and its
 * adapter. initData then either parses the cached file or, when the file is missing or older than
 * half a day, downloads it with DownloadUtil and parses it on the UI thread. Parsing fills
 * beanList, which MyAdapter reads directly, so notifyDataSetChanged must follow each parse. A
 * row's button launches the app if it is installed, and otherwise opens a download link chosen by
 * channel name.
 */
package com.lorreza.spirograph.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.util.DownloadUtil;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.CommonProgressView;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppRecommend extends BaseActivity {

    /**
     * Remote source of the recommendation JSON; it is downloaded to rootPath/fileName, the same
     * path initData checks for a cached copy.
     */
    private static final String FILE_URL = "https://app-host.example/apprecommend.json";

    private File recommendFile;

    private String rootPath;

    private ListView app_recommend;

    /**
     * Shared between getAppRecommend, which appends parsed entries, and MyAdapter, which reads
     * counts and rows from it; nothing here clears it, so each parse adds to what is already
     * there.
     */
    private ArrayList<AppRecommendBean> beanList = new ArrayList<>();

    private MyAdapter myAdapter;

    /**
     * Name of the cached JSON inside getFilesDir().
     */
    private static final String fileName = ".app_file";

    /**
     * Preference key holding the wall-clock millis of the last successful download; a missing key
     * reads as 0, which always counts as stale.
     */
    public static final String RECOMMEND_DOWN_TIME = "recommend_downtime";

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms, the cache lifetime compared in initData.
     */
    public static final long HALF_DAY = 12 * 60 * 60 * 1000L;

    private SharedPreferences mSettings;

    /**
     * Closes the loading dialog when a message with what == CommonProgressView.PROGRESS_KEY
     * arrives; this handler is passed to showProgressDialog in downloadJson, and any other message
     * is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case CommonProgressView.PROGRESS_KEY:
                    CommonProgressView.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }

    };

    private String appPackage;

    private String channelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommend_layout);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Own package name, used to drop this app from the list; it is empty if the lookup fails.
        appPackage = getAppPackage(this);
        // The channel name decides which download URL a row's button opens.
        channelName = UiUtil.getChannelName(this);

        // initView must run first, because initData may call myAdapter.notifyDataSetChanged()
        // right away.
        initView();
        initData();
    }

    private void initData() {

        rootPath = getFilesDir().getAbsolutePath();
        recommendFile = new File(rootPath, fileName);
        // Example: last download at time T and now T + 5 h gives 18,000,000 < 43,200,000, so the
        // cached file is parsed; at T + 13 h, or when the key is missing (0), the JSON is
        // downloaded again.
        long preDownTime = mSettings.getLong(RECOMMEND_DOWN_TIME, 0);
        if (recommendFile.exists()
                && (System.currentTimeMillis() - preDownTime) < HALF_DAY) {
            getAppRecommend(recommendFile);
            myAdapter.notifyDataSetChanged();
        } else {
            downloadJson();
        }

    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        app_recommend = findViewById(R.id.app_recommend);
        myAdapter = new MyAdapter();
        app_recommend.setAdapter(myAdapter);
    }

    /**
     * Shows a loading dialog, then downloads FILE_URL into the cache path; the dialog is closed on
     * success and on failure.
     */
    public void downloadJson() {
        CommonProgressView.showProgressDialog(this, handler,
                R.string.loading);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(FILE_URL, rootPath, fileName,
                new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("xcf", "------onDownloadSuccess-----");
                        // The download time is stamped only on success, so a failed download
                        // leaves the cache stale and the next visit retries; commit writes
                        // synchronously before parsing starts.
                        mSettings.edit()
                                .putLong(RECOMMEND_DOWN_TIME,
                                        System.currentTimeMillis()).commit();
                        // Parsing and the adapter update are posted to the UI thread, because
                        // ListView adapter data must only change there, whatever thread delivers
                        // this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAppRecommend(file);
                                if (myAdapter != null) {
                                    CommonProgressView.dismissProgressDialog();
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.i("xcf", "------onDownloadFailed-----");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonProgressView.dismissProgressDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Streams the file with JsonReader, expecting a top-level object whose "app" key holds an
     * array of app objects; each object becomes a bean through readAppRecommendBean.
     */
    public void getAppRecommend(File jsonFile) {
        JsonReader jsonReader = null;
        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream(jsonFile);
            jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(fInputStream, "utf-8")));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if ("app".equals(name)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        AppRecommendBean bean = readAppRecommendBean(jsonReader);
                        // Entries are added only when isStringNull reports the own package name as
                        // present, and this app's own entry is left out; for example, with own
                        // package P, an array holding P and Q yields only Q.
                        if (!UiUtil.isStringNull(appPackage)) {
                            if (!appPackage.equals(bean.apppackage)) {
                                beanList.add(bean);
                            }
                        }
                    }
                    jsonReader.endArray();
                }
            }
            jsonReader.endObject();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            jsonFile.delete();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            jsonFile.delete();
        } finally {
            try {
                if (fInputStream != null) {
                    fInputStream.close();
                }
                if (jsonReader != null) {
                    jsonReader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        Log.i("xcf", "---------------beanlist:" + beanList
                + "size:" + beanList.size());

    }

    /**
     * Reads one object at the reader's current array position. Known keys fill their field,
     * unknown keys are skipped with skipValue so the reader stays aligned, and absent keys leave
     * the field null. An IOException mid-object is logged and the partly filled bean is still
     * returned.
     */
    private AppRecommendBean readAppRecommendBean(JsonReader reader) {

        AppRecommendBean bean = new AppRecommendBean();

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("appicon".equals(name)) {
                    bean.appIcon = reader.nextString();
                } else if ("appname".equals(name)) {
                    bean.appName = reader.nextString();
                } else if ("apppackage".equals(name)) {
                    bean.apppackage = reader.nextString();
                } else if ("appshort".equals(name)) {
                    bean.appShortIntroduce = reader.nextString();
                } else if ("appintroduce".equals(name)) {
                    bean.appIntroduce = reader.nextString();
                } else if ("appurl".equals(name)) {
                    bean.appDownUrl = reader.nextString();
                } else if ("appurl_hw".equals(name)) {
                    bean.appDownUrl_HW = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * One parsed app entry, filled from the JSON keys appicon, appname, apppackage, appshort,
     * appintroduce, appurl and appurl_hw.
     */
    class AppRecommendBean {
        String appName;

        String appIcon;

        String apppackage;

        String appShortIntroduce;

        String appIntroduce;

        String appDownUrl;

        String appDownUrl_HW;
    }

    /**
     * Adapter over beanList; each item id is simply its position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyHolder myHolder;

            // Rows are recycled: a new row inflates app_recommend_item and caches its three views
            // in a MyHolder tag, while a reused row just reads the tag back.
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(AppRecommend.this).inflate(
                        R.layout.app_recommend_item, null);

                myHolder.iv = convertView.findViewById(R.id.app_icon);
                myHolder.tv = convertView.findViewById(R.id.app_text);
                myHolder.btn = convertView.findViewById(R.id.app_btn);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // Glide loads the icon URL on every bind, so a recycled row shows the icon of its new
            // position.
            Glide.with(AppRecommend.this).load(beanList.get(position).appIcon)
                    .into(myHolder.iv);

            // The introduction is prefixed with eight spaces as a first-line indent.
            myHolder.tv.setText("        " + beanList.get(position).appIntroduce);
            // A new listener is set on each bind and captures the final position, so a recycled
            // row acts on its current entry.
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installed apps are opened through their launch intent.
                    if (checkPackInfo(beanList.get(position).apppackage)) {

                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage(beanList.get(position).apppackage);
                        startActivity(intent);
                    } else {
                        // 去下载
                        try {
                            Uri uri;
                            // Channel "huawei" uses appDownUrl_HW; any other channel, or an empty
                            // one, uses appDownUrl.
                            if (!UiUtil.isStringNull(channelName)) {
                                if ("huawei".equals(channelName)) {
                                    uri = Uri.parse(beanList.get(position).appDownUrl_HW);
                                } else {
                                    uri = Uri.parse(beanList.get(position).appDownUrl);
                                }
                            } else {
                                uri = Uri.parse(beanList.get(position).appDownUrl);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(AppRecommend.this,
                                    "请确认你的手机安装了浏览器", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                }
            });

            return convertView;
        }

        class MyHolder {
            private ImageView iv;
            private TextView tv;
            private TextView btn;
        }
    }

    /**
     * Reads the own package name through PackageManager; any exception yields "", which
     * getAppRecommend treats as no usable package.
     */
    private String getAppPackage(Context mContext) {
        String packageName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {

        }
        return packageName;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves packageInfo null and the result false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Scans every installed package for an exact name match; a null or empty name, or an empty
     * package list, returns false.
     */
    private boolean checkAppInstalled(String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }
}
