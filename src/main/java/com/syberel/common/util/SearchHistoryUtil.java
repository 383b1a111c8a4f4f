/*
 * Keeps search history as string pairs in the private SharedPreferences file "history".
 * saveHistory writes or removes keys from a map in one commit. The two getHistory overloads read
 * back one key or a batch of keys, with "" standing for a key that was never saved.
 */
package com.syberel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * 历史记忆搜索工具类<br>
 */
public class SearchHistoryUtil {

    public static void saveHistory(Context context, HashMap<String, String> searchHistoy) {
        if (context == null || searchHistoy == null || searchHistoy.isEmpty()) return;
        SharedPreferences pre = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        final Set<String> keySet = searchHistoy.keySet();
        for (String string : keySet) {
            final String value = searchHistoy.get(string);
            // An empty or null value deletes the key, so saving {"a": ""} clears an earlier entry
            // for "a" rather than storing "".
            if (TextUtils.isEmpty(value))
                edit.remove(string);
            else
                edit.putString(string, value);
        }
        edit.commit();
    }

    public static String getHistory(Context context, String parentid) {
        if (context == null || TextUtils.isEmpty(parentid)) return null;
        SharedPreferences historypre = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        return historypre.getString(parentid, "");
    }
    
    
    
    public static HashMap<String, String> getHistory(Context context, final String[] categoryids) {
        if (context == null || null == categoryids) return null;
        final SharedPreferences historypre = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        
        if(null == historypre) return null;
        
        // Duplicate ids in categoryids collapse into one entry, so the map can hold fewer pairs
        // than the array has elements.
        final HashMap<String, String> result = new HashMap<String, String>(categoryids.length);
        for(int i = 0;i<categoryids.length;i++) {
            result.put(categoryids[i], historypre.getString(categoryids[i], ""));
        }
        
        return result;
    }
    
}
