package com.lorreza.spirograph.util;

import java.io.File;

public class FileUtil {

    /**
     * Makes the folder with its parents. Returns whether it exists afterwards.
     */
    public static boolean mkDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
