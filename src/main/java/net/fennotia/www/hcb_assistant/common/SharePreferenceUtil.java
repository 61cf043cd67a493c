/*
 * Reads and writes typed values in one private SharedPreferences file named "database1". Overloads
 * are chosen by the type of the default or value: String, int, boolean or Long, plus string lists
 * stored as Gson JSON. Each call fetches the file again from the given context into a shared
 * static field. Writes use commit, so they finish synchronously before returning.
 */
package net.fennotia.www.hcb_assistant.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SharePreferenceUtil {
    private static SharedPreferences sp;
    public static String getData(Context context, String key, String defValue){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
    public static List<String> getList(Context context, String key, String lists){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        String json=  sp.getString(key, lists);

        // An empty stored or default string yields a new empty list; any other text is parsed as a
        // JSON array.
        if(json.equals("")){
            return  new ArrayList<>();
        }
        Gson gson = new Gson();
        // Parses with the raw List type, so the elements are whatever Gson makes of the JSON;
        // string elements come back as strings.
        List<String> list = gson.fromJson(json,List.class);
        return list;
    }
    public static void setData(Context context, String key, String value){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void setList(Context context,String key,List<String> lists){
        Gson gson = new Gson();
        // A list of "a" and "b" is stored as the JSON text ["a","b"], which getList reads back.
        String json = gson.toJson(lists);
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        sp.edit().putString(key, json).commit();
    }
    /**
     * The type of defValue picks the getter; reading a key saved with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getData(Context context, String key, int defValue){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }
    public static void setData(Context context, String key, int value){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }
    public static boolean getData(Context context, String key, boolean defValue){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
    /**
     * defValue is unboxed for getLong, so a null default throws NullPointerException.
     */
    public static Long getData(Context context, String key, Long defValue){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }
    public static void setData(Context context, String key, boolean value){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static void setData(Context context, String key, Long value){
        sp=context.getSharedPreferences("database1", Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
}
