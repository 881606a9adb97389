/*
 * Builds a JSON document whose Result holds constant order fields and a ProvinceItems tree. The
 * tree comes from TypeData's parallel arrays: type_fa gives the top-level names, and type_son[i]
 * gives the child names under entry i. Each child gets an empty Area array. The full JSON is
 * logged at error level, and the root object is returned.
 */
package com.example.he.lookyi.utils;

import android.util.Log;

import com.example.he.lookyi.view.Cityselect.TypeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得类型json的数据
 */

public class GetTypeJsonData {

    /**
     * son must have at least fa.length rows, since son[i] is read for every index of fa. A shorter
     * son throws ArrayIndexOutOfBoundsException.
     */
    private static String[] fa= TypeData.type_fa;
    private static String[][] son=TypeData.type_son;
    /**
     * Each call builds a fresh tree. A JSONException thrown by put propagates to the caller.
     */
    public static JSONObject gettype() throws JSONException {

        JSONObject root=new JSONObject();
        JSONObject result=new JSONObject();
        JSONObject provinceItems=new JSONObject();
        JSONArray provinces=new JSONArray();

        root.put("Status","200");
        root.put("ServerTime","2016-04-08 15:19:43");
        // result is attached before it is filled; org.json keeps the reference, so later puts still
        // appear.
        root.put("Result",result);

        result.put("SellerId","3383");
        result.put("OrderId","105417147");
        result.put("BuyerId","3383");
        result.put("ProductId","07cb99272558");
        result.put("RecipientName","测");
        result.put("Mobile","10000000000");
        result.put("ZipCode","21313");
        result.put("ProvinceItems",provinceItems);
        provinceItems.put("Province",provinces);

        for(int i=0;i<fa.length;i++){
            JSONObject province=new JSONObject();
            JSONArray cities=new JSONArray();
            province.put("Name",fa[i]);
            // Example: fa {A, B} with son {{a1, a2}, {b1}} yields Province [{Name A, City [{Name
            // a1, Area []}, {Name a2, Area []}]}, {Name B, City [{Name b1, Area []}]}].
            for(int j=0;j<son[i].length;j++){
                JSONObject city=new JSONObject();
                JSONArray areas=new JSONArray();
                city.put("Name",son[i][j]);
                city.put("Area",areas);
                cities.put(city);
            }
            province.put("City",cities);
            provinces.put(province);
        }
        // The whole serialized tree is logged on every call, so large tables give one very long
        // log line.
        Log.e("哈哈",root.toString());
        return root;
    }

}
