/*
 * Gives subclasses static accessors over LocalCache for parameters, cloud settings, ad codes,
 * attribution and account info. Missing base and app parameters are logged but still returned as
 * null, so callers must check the result. Cloud and ad-code lists count as stale 30000 ms after
 * the inside cache time of their first element. A stale list is returned as null, the same as an
 * empty or absent one.
 */
package com.evtelin.connect.cache;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.evtelin.connect.cache.data.business.AccountInfoData;
import com.evtelin.connect.cache.data.business.AttributionData;
import com.evtelin.connect.cache.data.business.ProductAdCodeData;
import com.evtelin.connect.cache.data.business.ProductCloudData;
import com.evtelin.connect.cache.data.param.AppParam;
import com.evtelin.connect.cache.data.param.BaseParam;
import com.evtelin.connect.util.ConnectDateUtil;
import com.evtelin.connect.util.ConnectJsonUtil;
import com.evtelin.connect.util.ConnectLogUtil;

import java.util.List;

/**
 * 数据读取
 */
public class ReadData {
    /**
     * A handler bound to the main looper, for posting work to the UI thread.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());

    protected static BaseParam getBaseParam() {
        BaseParam baseParam = LocalCache.getBean(BaseParam.class);
        // Only logs; the null is still returned to the caller.
        if (baseParam == null) {
            ConnectLogUtil.output("lose params [baseParam]");
        }
        return baseParam;
    }

    protected static AppParam getProductParam() {
        AppParam productParam = LocalCache.getBean(AppParam.class);
        if (productParam == null) {
            ConnectLogUtil.output("lose params [AppParam.class]");
        }
        return productParam;
    }

    /**
     * Returns null when nothing is cached, when the list is empty, or when it has expired.
     */
    protected static List<ProductCloudData> getProductClouds() {
        List<ProductCloudData> clouds = LocalCache.getListBean(ProductCloudData.class);
        if (clouds == null || clouds.isEmpty()) return null;
        // Round-trips the list through JSON with a TypeToken so that Gson rebuilds each element as
        // ProductCloudData.
        clouds = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(clouds), new TypeToken<List<ProductCloudData>>(){}.getType());
        Long cacheTime = clouds.get(0).getInsideCacheTime();
        long timeMillis = ConnectDateUtil.getCurrTimeToTimeMillis();
        // Only the first element's time is checked. Example: a cache time of 1000000 and a current
        // time of 1030001 give 1030001 > 1030000, so null is returned. At exactly 1030000 the list
        // is still returned.
        if (timeMillis > (cacheTime + 30000)) {
            return null;
        }
        return clouds;
    }

    /**
     * Uses the same lookup, JSON round trip and 30000 ms expiry as getProductClouds, applied to ad
     * codes.
     */
    protected static List<ProductAdCodeData> getAdCodes() {
        List<ProductAdCodeData> adCodes = LocalCache.getListBean(ProductAdCodeData.class);
        if (adCodes == null || adCodes.isEmpty()) return null;
        adCodes = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(adCodes), new TypeToken<List<ProductAdCodeData>>(){}.getType());
        Long cacheTime = adCodes.get(0).getInsideCacheTime();
        long timeMillis = ConnectDateUtil.getCurrTimeToTimeMillis();
        if (timeMillis > (cacheTime + 30000)) {
            return null;
        }
        return adCodes;
    }

    /**
     * Nothing is logged here; null just means no attribution has been cached.
     */
    protected static AttributionData getAttributionInfo() {
        return LocalCache.getBean(AttributionData.class);
    }

    protected static AccountInfoData getAccountInfo() {
        return LocalCache.getBean(AccountInfoData.class);
    }
}
