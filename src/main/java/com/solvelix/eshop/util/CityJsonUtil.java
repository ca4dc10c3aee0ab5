/*
 * Parses the city.json asset into Province objects with Gson, returning an empty list rather than
 * null when the asset can't be read.
 */
package com.solvelix.eshop.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvelix.eshop.bean.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CityJsonUtil
{
    //读取assets/city.json里的省市区(与get_area_for_mobile同格式),读不到时返回空列表
    public static List<Province> loadProvinces(Context context) {
        // try-with-resources closes the asset stream on every path, even when parsing throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            List<Province> provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            // Gson yields null for an empty file, which falls through to the empty list.
            if (provinces != null) {
                return provinces;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
