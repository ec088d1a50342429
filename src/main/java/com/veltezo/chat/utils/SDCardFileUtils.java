/*
 * Sets up and hands out the chat storage directories, and offers small file helpers. initChatDir
 * must run before the path getters: it takes the private app directory "chat" from Context.getDir,
 * adds image, audio and tipaudio subfolders plus a temp folder under the external root, creates
 * any that are missing, and stores the paths in static fields. Before that call the getters return
 * null; after a call with a null context they return empty strings.
 */
package com.veltezo.chat.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDCardFileUtils {
    private static final String TAG = SDCardFileUtils.class.getSimpleName();

    public static final String AUDIO_DIR_NAME = "audio";
    public static final String IMAGE_DIR_NAME = "image";
    public static final String RING_DIR_NAME = "tipaudio";
    public static final String TEMP_DIR_NAME = "temp";
    public static final String CHAT_ROOT_DIR_NAME = "chat";

    private static String chatImagePath;
    private static String chatAudioPath;
    private static String chatRootPath;
    private static String tempDir;
    private static String chatTipAudioPath;

    public static void initChatDir(Context context) {
        if (context != null) {
            File chatRootDir = context.getDir(CHAT_ROOT_DIR_NAME, Context.MODE_PRIVATE);
            chatRootPath = chatRootDir.getAbsolutePath();
            chatImagePath = chatRootPath + File.separator + IMAGE_DIR_NAME;
            chatAudioPath = chatRootPath + File.separator + AUDIO_DIR_NAME;
            // tempDir is the only path outside the private chat directory. It sits under
            // getExternalRootPath, so it moves to the data directory when no external storage is
            // mounted.
            tempDir = getExternalRootPath() + File.separator + TEMP_DIR_NAME;
            chatTipAudioPath = chatRootPath + File.separator + RING_DIR_NAME;

            File file = new File(chatRootPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(chatImagePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(chatAudioPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(tempDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(chatTipAudioPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            chatRootPath = "";
            chatImagePath = "";
            chatAudioPath = "";
            tempDir = "";
            chatTipAudioPath = "";
        }
    }

    public static boolean hasSDCard() {
        // Only the MEDIA_MOUNTED state counts, so storage mounted read-only reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalRootPath() {
        // Without mounted storage this falls back to the system data directory plus "/data".
        return hasSDCard() ?
            Environment.getExternalStorageDirectory().getAbsolutePath() :
            Environment.getDataDirectory().getAbsolutePath() + "/data";
    }

    public static String getChatRecoderPath() {
        return chatAudioPath;
    }

    public static String getChatImagePath() {
        return chatImagePath;
    }

    public static String getChatTipAudioPath() {
        return chatTipAudioPath;
    }

    public static String getTempDir() {
        return tempDir;
    }

    public static String getChatRootDir() {
        return chatRootPath;
    }

    /**
     * Returns true if the file already exists or is created, making the missing parent directory
     * first. An IOException, or a mkdirs that fails, gives false.
     */
    public static boolean makeFile(String dir, String name) {
        File file1 = new File(dir + "/" + name);
        File file = new File(dir);
        boolean result = false;
        if (file.exists() && file1.exists()) {
            result = true;
        } else if (file.exists() && !file1.exists()) {
            try {
                file1.createNewFile();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        } else if (!file.exists()) {
            if (file.mkdirs()) {
                try {
                    file1.createNewFile();
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True when the path already exists, even if it is a regular file and not a directory;
     * otherwise the result of mkdirs.
     */
    public static boolean makeDir(String dir) {
        File file = new File(dir);
        boolean result = false;

        if (file.exists()) {
            result = true;
        } else {
            result = file.mkdirs();
        }

        return result;
    }

    /**
     * A missing path counts as success. Otherwise File.delete decides, and it returns false for a
     * directory that is not empty.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        boolean isSuccess = true;
        if(file.exists()) {
            return file.delete();
        }

        return isSuccess;
    }
}
