package com.solvimex.emoa.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件查询：列出一个目录下的文件和子目录
 */
public class FileQueryService {

    private static final FileQueryService INSTANCE = new FileQueryService();

    public static FileQueryService instance() {
        return INSTANCE;
    }

    /**
     * One map per entry of dir (not recursive), or null when dir cannot be listed. Keys: fName,
     * fPath, fIsDir, fFileType (extension without dot, as written), fSize (e.g. "1.50KB"),
     * fCreationDate (last modified, "yyyy-MM-dd HH:mm"), fSonDirs and fSonFiles (child counts, 0 for
     * a file).
     */
    public List<Map<String, Object>> queryFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Map<String, Object>> result = new ArrayList<>();
        for (File file : files) {
            int sonDirs = 0, sonFiles = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        sonDirs++;
                    } else {
                        sonFiles++;
                    }
                }
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            Map<String, Object> map = new HashMap<>();
            map.put("fName", name);
            map.put("fPath", file.getAbsolutePath());
            map.put("fIsDir", file.isDirectory());
            map.put("fFileType", file.isDirectory() || dot < 0 ? "" : name.substring(dot + 1));
            map.put("fSize", StringUtils3.formatFileSize(file.length()));
            map.put("fCreationDate", format.format(new Date(file.lastModified())));
            map.put("fSonDirs", sonDirs);
            map.put("fSonFiles", sonFiles);
            result.add(map);
        }
        return result;
    }
}
