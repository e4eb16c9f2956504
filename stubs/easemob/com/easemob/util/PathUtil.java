// Stand-in for the Easemob chat SDK's PathUtil: the folders of the logged-in user's chat files.
package com.easemob.util;

import android.os.Environment;

import com.easemob.chat.EMChatManager;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    private File dir(String name) {
        return new File(Environment.getExternalStorageDirectory(),
                "easemob/" + EMChatManager.getInstance().getCurrentUser() + "/" + name);
    }

    public File getFilePath() {
        return dir("file");
    }

    public File getHistoryPath() {
        return dir("chat");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getVoicePath() {
        return dir("voice");
    }
}
