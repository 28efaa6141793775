/*
 * Reads a text file from the app's assets into one string, joining its lines with the line breaks
 * dropped. If opening or reading fails, the stack trace is printed and whatever was read so far,
 * possibly nothing, is returned.
 */
package com.elsalio.shop.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {//获取assets目录下的json文件数据
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();//获取assets资源管理器
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {//通过管理器打开文件并读取
            String line = bf.readLine();
            while (true) {
                if (!(line != null)) break;
                stringBuilder.append(line);
                line=bf.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
