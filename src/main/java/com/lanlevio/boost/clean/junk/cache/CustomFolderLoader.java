/*
 * Rebuilds the user's custom folder entries from a JSON array saved in shared preferences, turning
 * each object into a JunkGroupInfo. The caller must pass an Activity, whose App supplies the
 * preferences, or a Service, which opens the named preferences file; for any other context the
 * preferences stay null and the getString call throws. A bad element ends the loop early, and the
 * groups built before it are still returned.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlevio.boost.clean.junk.bean.JunkGroupInfo;
import com.lanlevio.boost.clean.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

public final class CustomFolderLoader
{

    public CustomFolderLoader()
    {
    }

    public static ArrayList loadCustomFolders(Context context)
    {
        ArrayList arraylist = new ArrayList();
        SharedPreferences sharedpreferences = null;
        if(context instanceof Activity)
            sharedpreferences = ((App)((Activity)context).getApplication()).getPrefs();
        else
        if(context instanceof Service)
            sharedpreferences = context.getSharedPreferences("com.lanlevio.boost.clean.preferences", Context.MODE_PRIVATE);
        String s = sharedpreferences.getString("jsonCustomfolders", "[]");
        // The default [] and a stored [] both return an empty list without parsing.
        if(!s.equals("[]"))
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JunkGroupInfo junkgroupinfo = new JunkGroupInfo();
                    // Keys go into differently named fields, for example path into title and isDir
                    // into system; a missing key gives an empty string or false.
                    junkgroupinfo.description = jsonarray.getJSONObject(i).optString("desc");
                    junkgroupinfo.title = jsonarray.getJSONObject(i).optString("path");
                    junkgroupinfo.system = jsonarray.getJSONObject(i).optBoolean("isDir");
                    junkgroupinfo.selectable = jsonarray.getJSONObject(i).optBoolean("isAllFiletypes");
                    junkgroupinfo.removable = jsonarray.getJSONObject(i).optBoolean("isCustomtypes");
                    junkgroupinfo.enabled = jsonarray.getJSONObject(i).optBoolean("isFilesonly");
                    junkgroupinfo.checkedAll = jsonarray.getJSONObject(i).optBoolean("isFilesAndSubs");
                    junkgroupinfo.hasChildren = jsonarray.getJSONObject(i).optBoolean("isFilesAndSubsAll");
                    // typeslist is optional; when present it must be a JSON array, or the cast
                    // throws and parsing stops.
                    if(jsonarray.getJSONObject(i).opt("typeslist") != null)
                    {
                        JSONArray typesArray = (JSONArray)jsonarray.getJSONObject(i).get("typeslist");
                        ArrayList types = new ArrayList();
                        // Empty strings are dropped: for example ["jpg","","log"] gives children
                        // [jpg, log].
                        for(int j = 0; j < typesArray.length(); j++)
                            if(!TextUtils.isEmpty(typesArray.optString(j)))
                                types.add(typesArray.optString(j));

                        junkgroupinfo.children = types;
                    }
                    arraylist.add(junkgroupinfo);
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        return arraylist;
    }
}
