package com.lorreza.spirograph.util;

import com.lorreza.spirograph.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The ad switch file: comma-separated values such as "0,2". Value 0 picks the splash provider
 * ("0" SplashControll, "1" YLH), value 1 the auto-draw unlock ("0" DY video, "1" YLH video,
 * "2" share).
 */
public class AdChangeFileUtil {
    private static final String SWITCH_URL = "https://app-host.example/ql/spirograph_ad.txt";
    private static final String SWITCH_FILE = "spirograph_ad.txt";

    public static void downladActionSwitch() {
        new DownloadUtil().download(SWITCH_URL, MyApp.mContext.getFilesDir().getAbsolutePath(),
                SWITCH_FILE, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The index-th value of the downloaded file, "0" where there is no file or no such value.
     */
    public static String getADStr(int index) {
        File file = new File(MyApp.mContext.getFilesDir(), SWITCH_FILE);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            String[] values = line == null ? new String[0] : line.split(",");
            if (index < values.length && !UiUtil.isStringNull(values[index].trim())) {
                return values[index].trim();
            }
        } catch (IOException e) {
            // no file yet
        }
        return "0";
    }
}
