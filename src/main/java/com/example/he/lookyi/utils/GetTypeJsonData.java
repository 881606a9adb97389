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
     * son[i] holds the cities of fa[i], so son needs at least fa.length rows.
     */
    private static String[] fa= TypeData.type_fa;
    private static String[][] son=TypeData.type_son;
    public static JSONObject gettype() throws JSONException {

        JSONObject jb=new JSONObject();
        JSONObject jb1=new JSONObject();
        JSONObject jb2=new JSONObject();
        JSONArray jb4=new JSONArray();

        jb.put("Status","200");
        jb.put("ServerTime","2016-04-08 15:19:43");
        // jb1 is attached before it is filled; org.json keeps the reference, so later puts still
        // appear.
        jb.put("Result",jb1);

        jb1.put("SellerId","3383");
        jb1.put("OrderId","105417147");
        jb1.put("BuyerId","3383");
        jb1.put("ProductId","07cb99272558");
        jb1.put("RecipientName","测");
        jb1.put("Mobile","10000000000");
        jb1.put("ZipCode","21313");
        jb1.put("ProvinceItems",jb2);
        jb2.put("Province",jb4);

        // Example: with two names in fa and three and one entries in son, Province gets two items
        // holding three and one City entries, each with an empty Area.
        for(int i=0;i<fa.length;i++){
            JSONObject jb6=new JSONObject();
            JSONArray jb5=new JSONArray();
            jb6.put("Name",fa[i]);
            for(int j=0;j<son[i].length;j++){
                JSONObject jb7=new JSONObject();
                JSONArray jb8=new JSONArray();
                jb7.put("Name",son[i][j]);
                jb7.put("Area",jb8);
                jb5.put(jb7);
            }
            jb6.put("City",jb5);
            jb4.put(jb6);
        }
        Log.e("哈哈",jb.toString());
        return jb;
    }

}
