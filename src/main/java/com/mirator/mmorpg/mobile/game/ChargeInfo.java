package com.mirator.mmorpg.mobile.game;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One product entry, filled by Gson from a JSON array. The JSON keys must match these field names
 * exactly, spelling included, or the fields stay at their defaults.
 */
public class ChargeInfo {
    public String GameName;
    public String ServerId;
    public String ServerName;
    public String RoleID;
    public String RoleName;
    public int RoleLevel;
    public String UserId;
    public String GoodsID;
    public double Amount;
    public String Currecy;
    public String GoodsName;
    public String GoodsDesc;
    public String ProductID;
    public String ProductName;
    public String ProcutDesc;

    /**
     * This is null until ParseFromJson runs, and each call replaces the whole list.
     */
    static List<ChargeInfo> ChargeInfoList;
    public static void ParseFromJson(String content)
    {
        Gson gson = new Gson();
        ChargeInfoList = gson.fromJson(content, new TypeToken<List<ChargeInfo>>(){}.getType());
    }

    public static ChargeInfo GetChargeInfoByID(String productID)
    {
        // Lookup throws if ParseFromJson has not run yet. Every entry needs a non-null ProductID.
        // The first match wins if IDs repeat.
        for (int i = 0; i < ChargeInfoList.size(); i++)
        {
            if (ChargeInfoList.get(i).ProductID.equals(productID))
                return ChargeInfoList.get(i);
        }
        return null;
    }


}
