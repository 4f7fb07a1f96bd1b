/*
 * Sends signed GET requests to server endpoints and turns the replies into strings, beans or
 * lists. Every public send method runs the same pipeline. The request object becomes a sorted map,
 * its whole-number doubles are normalised, and SignUtil adds the timestamp, random string and
 * signature using the app secret key. The map is then appended to the endpoint URL picked by
 * getApiUrl, toGet fetches the body, and ExceptionHandUtil validates it. The sorted map keeps the
 * query order equal to the signed order.
 */
package com.evtelin.connect.util;

import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.data.param.AppParam;
import com.evtelin.connect.cache.data.param.BaseParam;
import com.evtelin.connect.enums.ConnectApiEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.vo.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * @description: http util
 */
public class ConnectHttpUtil {

    /**
     * request to server
     *
     * @param connectApiEnum connect api
     * @param requestParam   request param
     */
    public static void sendGet(ConnectApiEnum connectApiEnum, Object requestParam) {
        // Gson turns every number in the map into a Double, so an int field 5 arrives as 5.0.
        // numberHandle turns it back into 5L before signing, so the signed text and the query
        // string both read 5 rather than 5.0.
        TreeMap<String, Object> map = ConnectBeanUtil.toMap(requestParam);
        // deal with the problem of number length
        ConnectJsonUtil.numberHandle(map);

        // sign
        SignUtil.sign(map, getAppSecretKey());

        // request to server
        String responseString = toGet(appendParamToUrl(getApiUrl(connectApiEnum), map));
        // check status
        ExceptionHandUtil.validation(responseString);

    }

    /**
     * request to server
     *
     * @param connectApiEnum connect api
     * @param requestParam   request param
     * @return string
     */
    public static String sendGetResponseString(ConnectApiEnum connectApiEnum, Object requestParam) {
        TreeMap<String, Object> map = ConnectBeanUtil.toMap(requestParam);
        // deal with the problem of number length
        ConnectJsonUtil.numberHandle(map);

        // sign
        SignUtil.sign(map, getAppSecretKey());

        // request to server
        String responseString = toGet(appendParamToUrl(getApiUrl(connectApiEnum), map));
        // check status
        ExceptionHandUtil.validation(responseString);

        // An empty reply body makes toBean return null, which requireNonNull turns into a
        // NullPointerException instead of a null return.
        Object data = Objects.requireNonNull(ConnectJsonUtil.toBean(responseString, Result.class)).getData();

        if (data == null) {
            return null;
        }

        // A Double is printed in plain form without trailing zeros, so 12.50 gives 12.5 and 3.0
        // gives 3. Any other value goes through String.valueOf.
        String str = data instanceof Double ? new BigDecimal(String.valueOf(data)).stripTrailingZeros().toPlainString() : String.valueOf(data);
        // Gson parses arrays and objects into collections whose toString is not JSON, so text
        // shaped like an array or an object is serialised again with toJson.
        if (str.startsWith("[") && str.endsWith("]")) {
            return ConnectJsonUtil.toJson(data);
        }

        if (str.startsWith("{") && str.endsWith("}")) {
            return ConnectJsonUtil.toJson(data);
        }

        return str;
    }

    /**
     * request to server
     *
     * @param connectApiEnum connect api
     * @param requestParam   request param
     * @param clazz          clazz
     * @param <T>            t
     * @return bean
     */
    public static <T> T sendGetResponseObject(ConnectApiEnum connectApiEnum, Object requestParam, Class<T> clazz) {
        TreeMap<String, Object> map = ConnectBeanUtil.toMap(requestParam);
        // deal with the problem of number length
        ConnectJsonUtil.numberHandle(map);

        // sign
        SignUtil.sign(map, getAppSecretKey());

        // request to server
        String responseString = toGet(appendParamToUrl(getApiUrl(connectApiEnum), map));
        // check status
        ExceptionHandUtil.validation(responseString);

        Object data = Objects.requireNonNull(ConnectJsonUtil.toBean(responseString, Result.class)).getData();

        // The data was parsed into generic maps and lists, so it is written back to JSON and read
        // again with clazz to build the typed bean.
        return ConnectJsonUtil.toBean(ConnectJsonUtil.toJson(data), clazz);
    }

    /**
     * request to server
     *
     * @param connectApiEnum con
     * @param requestParam   request param
     * @param clazz          clazz
     * @param <T>            t
     * @return list
     */
    public static <T> List<T> sendGetResponseList(ConnectApiEnum connectApiEnum, Object requestParam, Class<T> clazz) {
        TreeMap<String, Object> map = ConnectBeanUtil.toMap(requestParam);
        // deal with the problem of number length
        ConnectJsonUtil.numberHandle(map);

        // sign
        SignUtil.sign(map, getAppSecretKey());

        // request to server
        String responseString = toGet(appendParamToUrl(getApiUrl(connectApiEnum), map));
        // check status
        ExceptionHandUtil.validation(responseString);

        Object data = Objects.requireNonNull(ConnectJsonUtil.toBean(responseString, Result.class)).getData();

        // Same JSON round trip as sendGetResponseObject, but the result is a list whose elements
        // are built as clazz.
        return ConnectJsonUtil.toList(ConnectJsonUtil.toJson(data), clazz);
    }

    /**
     * Any status other than 200 becomes a WarningException carrying that status, and IO failures
     * are wrapped in RuntimeException. Body lines are joined with no separator, so line breaks in
     * the reply are dropped.
     */
    public static String toGet(String url) {
        StringBuilder output = new StringBuilder();
        try {
            URL apiUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            // check status
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new WarningException(conn.getResponseCode(), "Failed : HTTP error code : " + conn.getResponseCode());
            }

            BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

            String line;
            while ((line = br.readLine()) != null) {
                output.append(line);
            }

            conn.disconnect();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The logged URL holds every query parameter, including the signature, next to the raw
        // reply.
        ConnectLogUtil.output("RequestUrl = %s\nResponse = %s", url, output);

        return output.toString();
    }

    /**
     * When AppParam is not cached or has no secret key, this logs the gap and returns an empty
     * key, so signing still proceeds.
     */
    private static String getAppSecretKey() {
        AppParam appParam = LocalCache.getBean(AppParam.class);

        if (appParam == null) {
            ConnectLogUtil.output("lose params [AppParam.class]");
            return "";
        }

        return appParam.getSecretKey() != null ? appParam.getSecretKey() : "";
    }

    /**
     * Picks the base URL from the endpoint's ServeEnum: AD uses the ad base and WZ the wz base,
     * and the endpoint path is appended. A missing base leaves only the path. A missing BaseParam,
     * or any other serve value, gives an empty URL.
     */
    public static String getApiUrl(ConnectApiEnum connectApiEnum) {
        BaseParam baseParam = LocalCache.getBean(BaseParam.class);

        if (baseParam == null) {
            ConnectLogUtil.output("lose params [BaseParam.class]");
            return "";
        }

        if (ServeEnum.AD.equals(connectApiEnum.getServeEnum())) {
            return (baseParam.getApiAdBaseUrl() != null ? baseParam.getApiAdBaseUrl() : "") + connectApiEnum.getUrl();
        }

        if (ServeEnum.WZ.equals(connectApiEnum.getServeEnum())) {
            return (baseParam.getApiWzBaseUrl() != null ? baseParam.getApiWzBaseUrl() : "") + connectApiEnum.getUrl();
        }

        return "";
    }


    //-------------------------------------------------------------------------------------- private

    private static String appendParamToUrl(String url, Map<String, Object> params) {
        // Non-string values are JSON-encoded and every value is URL-encoded in UTF-8, so {a="x y",
        // n=5L} gives ?a=x+y&n=5. Null and empty values are appended unencoded, and a null is
        // written as the text null. A null or empty map leaves the URL unchanged.
        if (params != null && !params.isEmpty()) {
            StringBuilder param = new StringBuilder();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null && !"".equals(entry.getValue())) {
                    try {
                        param.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(entry.getValue() instanceof String ? (String) entry.getValue() : ConnectJsonUtil.toJson(entry.getValue()), StandardCharsets.UTF_8.toString()))
                                .append("&");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    param.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            // Drops the ampersand left after the last pair.
            String paramResult = param.substring(0, param.length() - 1);
            url = url + "?" + paramResult;
        }
        return url;
    }

}
