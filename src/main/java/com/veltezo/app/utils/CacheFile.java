package com.veltezo.app.utils;

/**
 * A cache file read back by FileUtils: when it was written (13-digit ms, as text) and the JSON it
 * holds.
 */
public class CacheFile {
    private String update_time;
    private String file_content;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFile_content() {
        return file_content;
    }

    public void setFile_content(String file_content) {
        this.file_content = file_content;
    }
}
