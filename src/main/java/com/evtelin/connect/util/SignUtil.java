/*
 * Signs and checks request parameter maps with an MD5 digest over their sorted key-value text plus
 * a secret key. sign fills in a timestamp in seconds and a random string when they are missing,
 * then stores the signature under sign unless one is already there. verify relies on this. It
 * checks the three fields and the time window, recomputes the signature with sign and compares it.
 * It then rejects a random string already seen inside the window, using a shared static map.
 */
package com.evtelin.connect.util;

import com.evtelin.connect.exc.WarningException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description: sign util
 */
public class SignUtil {

    private static final String SIGN_KEY = "sign";
    private static final String RAND_KEY = "randStr";
    private static final String TIMESTAMP_KEY = "timeStamp";
    /**
     * Allowed gap in seconds between the request timestamp and now, in either direction.
     */
    private static final Long EXPIRE_TIME = 60L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** randStr already accepted, with its timeStamp, kept while that timeStamp is inside the window */
    private static final Map<String, Long> USED_RAND = new ConcurrentHashMap<>();

    public static String sign(TreeMap<String, Object> params, String secretKey) {
        if (!params.containsKey(TIMESTAMP_KEY)) {
            params.put(TIMESTAMP_KEY, String.valueOf(ConnectDateUtil.getCurrTimeToTimeMillis() / 1000));
        }

        if (!params.containsKey(RAND_KEY)) {
            // The random string is the current time in milliseconds followed by a four-digit
            // number from 1000 to 9999.
            params.put(RAND_KEY, ConnectDateUtil.getCurrTimeToTimeMillis() + String.valueOf(RANDOM.nextInt(9000) + 1000));
        }

        // TreeMap iteration follows key order, so {b="2", a="x"} with secret S is hashed as
        // a=x&b=2&key=S, with timeStamp and randStr placed by the same ordering. Non-string values
        // are JSON-encoded, so a Long 5 reads 5.
        StringBuilder sb = new StringBuilder();
        // 将参数拼接
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // 排除sign
            if (SIGN_KEY.equals(entry.getKey())) {
                continue;
            }
            if (Objects.isNull(entry.getValue())) {
                continue;
            }
            if ("".equals(entry.getValue())) {
                continue;
            }

            String str = entry.getValue() instanceof String ? String.valueOf(entry.getValue()) : ConnectJsonUtil.toJson(entry.getValue());

            sb.append("&")
                    .append(entry.getKey())
                    .append("=")
                    .append(str);
        }

        String signValue = toMd5(sb.substring(1) + "&key=" + secretKey).toUpperCase();

        // An existing sign entry is kept, so verify can recompute over the received map and still
        // compare against the sender's value.
        if (!params.containsKey(SIGN_KEY)) {
            params.put(SIGN_KEY, signValue);
        }
        return signValue;
    }

    public static void verify(TreeMap<String, Object> params, String secretKey) {
        if (Objects.isNull(params.get(TIMESTAMP_KEY)) || "".equals(params.get(TIMESTAMP_KEY))) {
            throw new WarningException("timeStamp为空");
        }

        if (Objects.isNull(params.get(RAND_KEY)) || "".equals(params.get(RAND_KEY))) {
            throw new WarningException("randStr为空");
        }

        if (Objects.isNull(params.get(SIGN_KEY)) || "".equals(params.get(SIGN_KEY))) {
            throw new WarningException("sign为空");
        }

        long requestTime;
        try {
            requestTime = Long.parseLong(String.valueOf(params.get(TIMESTAMP_KEY)));
        } catch (NumberFormatException e) {
            throw new WarningException("timeStamp无效");
        }

        long now = ConnectDateUtil.getCurrTimeToTimeMillis() / 1000;

        // For example, with now at 1000, a timestamp of 930 gives a gap of 70, which exceeds 60,
        // so the request is rejected; 940 would pass.
        if (Math.abs(now - requestTime) > EXPIRE_TIME) {
            throw new WarningException("timeStamp已过期");
        }

        String sign = sign(params, secretKey);

        if (!Objects.equals(sign, params.get(SIGN_KEY))) {
            throw new WarningException("签名错误");
        }

        // This runs only after the signature matches, so a rejected request records nothing.
        // Entries whose timestamp has left the window are pruned first. putIfAbsent then records
        // the random string atomically, so a second use inside the window is refused.
        USED_RAND.values().removeIf(time -> Math.abs(now - time) > EXPIRE_TIME);
        if (USED_RAND.putIfAbsent(String.valueOf(params.get(RAND_KEY)), requestTime) != null) {
            throw new WarningException("randStr已使用");
        }
    }

    /**
     * md5
     *
     * @param s s
     * @return string
     */
    private static String toMd5(String s) {
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Each digest byte is masked to 0-255 and
            // padded to two lower-case hex digits, so 10 gives 0a; sign upper-cases the result.
            md.update(s.getBytes());
            byte[] messageDigest = md.digest();
            // 转换为16进制字符串
            StringBuilder str = new StringBuilder();
            for (byte b : messageDigest) {
                StringBuilder hexString = new StringBuilder(Integer.toHexString(0xFF & b));
                while (hexString.length() < 2) {
                    hexString.insert(0, "0");
                }
                str.append(hexString);
            }
            return str.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
