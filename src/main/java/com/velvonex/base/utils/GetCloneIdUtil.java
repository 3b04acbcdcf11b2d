/*
 * Resolves an attribution id by trying sources in order: a manifest flag that forces "0", then a
 * HumePlugin loaded by reflection, then KsAdPlugin, then the VasDolly channel read from the APK. A
 * found id is saved to cloneId.log in the app's files directory. An empty result falls back to the
 * last saved id, so a value survives later runs where no source answers. AppManager must already
 * hold a Context.
 */
package com.velvonex.base.utils;

import android.text.TextUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GetCloneIdUtil {
    private GetCloneIdUtil() {

    }

    public static String getCloneId() {
        // When the flag is true, no source is tried and the file is neither read nor written.
        boolean isChannelSubcontracted = MetaInfo.readBooleanValue("VELVONEX_IS_CHANNEL_SUBCONTRACTED");
        if (isChannelSubcontracted) {
            Log.d("getCloneId velvonex_is_channel_subcontracted is true");
            return "0";
        }

        String adId = getHumeAdId();
        Log.d("hume adId is " + adId);
        // TextUtils.isEmpty treats null and "" alike, so a plugin that returns null also moves on
        // to the next source.
        if (TextUtils.isEmpty(adId)) {
            adId = getKuaishouAdId();
            Log.d("kuaishou adId is " + adId);
        }
        if (TextUtils.isEmpty(adId)) {
            adId = getVasdollyAdId();
            Log.d("vasdolly adId is " + adId);
        }

        File cloneFile = new File(AppManager.getInstance().getContext().getFilesDir().getAbsoluteFile(), "cloneId.log");
        // Writing only non-empty ids stops a saved id from being overwritten with nothing.
        if (!TextUtils.isEmpty(adId)) {
            writeAdIdToFile(cloneFile, adId);
        } else {
            adId = readAdIdFromFile(cloneFile);
        }

        Log.d("finally, adId is " + adId);
        return adId;
    }

    private static String getHumeAdId() {
        try {
            // Reflection lets the plugin be left out of the build. A missing class or method is
            // logged and yields "".
            Class<?> humePluginClass = Class.forName("com.velvonex.plugin.hume.HumePlugin");
            Method humePluginMethod = humePluginClass.getMethod("getHumeAdId");
            return (String) humePluginMethod.invoke(null);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            Log.s("getHumeAdId exception, error msg is " + e.getMessage());
        }
        return "";
    }

    private static String getKuaishouAdId() {
        try {
            Class<?> ksAdPluginClass = Class.forName("com.velvonex.plugin.ksad.KsAdPlugin");
            Method ksAdPluginMethod = ksAdPluginClass.getMethod("getAd");
            return (String) ksAdPluginMethod.invoke(null);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            Log.s("getKuaishouAdId exception, error msg is " + e.getMessage());
        }
        return "";
    }

    private static String getVasdollyAdId() {
        try {
            // Throwable is caught, so any failure reading the channel, errors included, yields "".
            return ChannelReaderUtil.getChannel(AppManager.getInstance().getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void writeAdIdToFile(File file, String adId) {
        Log.d("write adId to " + file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so only the latest id is kept. The bytes use
            // the platform default charset.
            fos = new FileOutputStream(file);
            fos.write(adId.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readAdIdFromFile(File file) {
        Log.d("read adId from " + file.getAbsolutePath());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only the first line is read. A missing file throws FileNotFoundException, an
            // IOException, so the method returns "".
            return reader.readLine();
        } catch (IOException e) {
            Log.s("【以下异常为SDK内部已捕获异常，不影响游戏功能，研发忽略】");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
