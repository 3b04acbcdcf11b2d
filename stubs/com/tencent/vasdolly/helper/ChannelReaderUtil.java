package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/** Stand-in for VasDolly's channel reader, which isn't served: the channel is the installed APK's ZIP comment. */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {

    }

    /** The channel written into the installed APK, or null when there is none. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            return apk.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
