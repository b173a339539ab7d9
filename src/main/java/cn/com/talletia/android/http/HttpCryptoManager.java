/*
 * Encrypts outgoing JSON request bodies and decrypts JSON response bodies, deciding per URL
 * whether and how from a key/value config resource. Both directions first call getCryptConfigMap,
 * which loads that resource map (by the request's ID or the default named resource) and caches it
 * in cryptoConfigIDMap. They then call getURLCryptoConfig, which matches the URL's host:port/path
 * against the map's keys and parses the matched value into a CryptoClientConfig, cached in
 * cryptoConfigUrlMap. Encryption uses the config's server public key and then adds three X-Crypto
 * headers to the request; decryption needs matching algorithm and flag headers on the response and
 * uses the app private key. Any skip or caught failure in encJson or decJson returns the input
 * string unchanged, so callers can pass the result on either way.
 */
package cn.com.talletia.android.http;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.model.CryptoClientConfig;
import cn.com.talletia.android.http.model.IBaseCryptoHttpRequest;
import cn.com.talletia.android.http.util.URL;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.crypto.encdec.CryptoOperator;
import cn.com.talletia.crypto.encdec.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpCryptoManager {

    private static final String TAG = HttpCryptoManager.class.getSimpleName();

    // 发布版是否开启
    public static boolean IS_PRODUCTION = true;

    // 输出明文开关（http请求中json对象）
    public static boolean LOGCAT_PLAIN_JSON_FLAG = !IS_PRODUCTION;

    // logcat DEBUG开关
    public static boolean DEBUG_FLAG = true;

    /**
     * Sets all three flags together; assigning IS_PRODUCTION directly does not change
     * LOGCAT_PLAIN_JSON_FLAG, which reads IS_PRODUCTION only once, when the class is initialized.
     */
    public static void setDebug(boolean debug) {
        IS_PRODUCTION = !debug;
        LOGCAT_PLAIN_JSON_FLAG = debug;
        DEBUG_FLAG = debug;
    }

    public static final String DEFAULT_CRYPTO_CONFIG_FILE_ID = "map_http_crypto_config";
    public static final String HTTP_HEADER_X_CRYPTO_FLAG = "X-Crypto-Flag";
    public static final String HTTP_HEADER_X_CRYPTO_FLAG_Y = "Y";
    public static final String HTTP_HEADER_X_CRYPTO_FLAG_N = "N";
    public static final String HTTP_HEADER_X_CRYPTO_ALGO = "X-Crypto-Algo";
    public static final String HTTP_HEADER_X_CRYPTO_RABIN = "rabin";
    public static final String HTTP_HEADER_X_CHANNEL_HASH = "X-Crypto-Channel-Hash";

    // key 配置文件资源ID
    public static HashMap<String, Map<String, String>> cryptoConfigIDMap = new HashMap<String, Map<String, String>>();
    // key host:port/path/to/api_post_fake
    public static HashMap<String, CryptoClientConfig> cryptoConfigUrlMap = new HashMap<String, CryptoClientConfig>();

    /**
     * 加密,并添加一些必要头部信息、重要参数
     */
    public static String checkAndEncJson(Context context, IBaseCryptoHttpRequest baseRequest, String strUrl, String strJson) {
        logD("checkAndEncJson url: " + strUrl);

        String result = "";

        // baseRequest must not be null here, since it is dereferenced outside any try. With the
        // flag set, the request's own config ID is used and encryption is forced; otherwise -1
        // selects the default config file and encryption happens only if that URL's config flag is
        // "true".
        boolean isUsingCrypto = baseRequest.isCryptoFlag();
        if (isUsingCrypto) {
            logD("isCryptoFlag = true");
            int resCryptoConfigFileId = baseRequest.getCryptoConfigFileId();
            result = encJson(context, baseRequest, strUrl, strJson, resCryptoConfigFileId, true);
        } else {
            result = encJson(context, baseRequest, strUrl, strJson, -1, false);
        }

        return result;
    }

    public static String checkAndDecJson(Context context, IBaseCryptoHttpRequest baseRequest, Header[] headers,
                                         String strUrl, String strJson) {
        String result = "";
        logD("checkAndDecJson url: " + strUrl);
        // A null request falls back to ID -1, which getCryptConfigMap turns into the default
        // config resource.
        if (baseRequest != null) {
            int resCryptoConfigFileId = baseRequest.getCryptoConfigFileId();
            logD("dec by ConfigFileId: " + resCryptoConfigFileId);
            result = decJson(context, headers, strUrl, strJson, resCryptoConfigFileId);
        } else {
            logD("dec by default config file");
            result = decJson(context, headers, strUrl, strJson, -1);
        }
        return result;
    }

    public static String getCryptAlgoFromHeaders(Header[] headers) {
        return getCryptoHeaderFromHeaders(headers, HTTP_HEADER_X_CRYPTO_ALGO);
    }

    public static String getCryptFlagFromHeaders(Header[] headers) {
        return getCryptoHeaderFromHeaders(headers, HTTP_HEADER_X_CRYPTO_FLAG);
    }

    public static String getCryptChannelHashFromHeaders(Header[] headers) {
        return getCryptoHeaderFromHeaders(headers, HTTP_HEADER_X_CHANNEL_HASH);
    }


    /**
     * Returns the value of the first header whose name equals headerName, ignoring case; returns
     * null when headers is null, headerName is null or nothing matches.
     */
    public static String getCryptoHeaderFromHeaders(Header[] headers, String headerName) {
        String result = null;

        if (headers != null) {
            for (Header header : headers) {
                if (headerName != null && headerName.equalsIgnoreCase(header.getName())) {
                    result = header.getValue();
                    break;
                }
            }
        }

        return result;
    }

    private static Map<String, String> getCryptConfigMap(Context context, int resCryptoConfigFileId) {
        Map<String, String> map = null;
        try {
            ResourceUtil resourceUtils = new ResourceUtil(context);

            // Any ID of zero or less counts as "not given", so the default resource is looked up
            // by name with type "xml".
            if (resCryptoConfigFileId <= 0) {
                logD("Crypto configId is null, try to get default Config File ");
                resCryptoConfigFileId = resourceUtils.getResourceIdResNameAndResType(DEFAULT_CRYPTO_CONFIG_FILE_ID, "xml");
            }

            // Still zero or less means the default resource does not exist; null makes both
            // callers skip crypto and return their input.
            if (resCryptoConfigFileId <= 0) {
                logD("Crypto configId is null, skip Crypto");
                map = null;
            } else {
                String fileIDKey = String.valueOf(resCryptoConfigFileId);

                map = cryptoConfigIDMap.get(fileIDKey);
                // Reads the resource only on a cache miss, and caches the result only when it is
                // non-empty.
                if (!StringUtil.isNotEmptyObj(map)) {
                    map = resourceUtils.getResourceHashMap(resCryptoConfigFileId);
                    if (StringUtil.isNotEmptyObj(map)) {
                        logD("new cache cryptConfigMap :" + JsonUtil.toJson(map));
                        cryptoConfigIDMap.put(fileIDKey, map);
                    }
                }

            }
        } catch (Exception e) {
            logW("getCryptConfigMap error", e);
            map = null;
        }
        return map;
    }

    /***
     * 从资源文件读取url的键值对
     * host:port/path
     * value
     */
    private static CryptoClientConfig getURLCryptoConfig(String strUrl, Map<String, String> configMap) {
        try {
            URL url = new URL(strUrl);
            // The lookup key is host, a colon, the port, then the path, with no scheme or query;
            // for example a path /api/login on port 443 gives host:443/api/login.
            String hostUrl = url.getHost() + ":" + url.getPort();

            String strUrlCryptKey = hostUrl + url.getPath();
            logD("getURLCryptoConfig strUrl: " + strUrl);
            logD("getURLCryptoConfig strUrlCryptKey: " + strUrlCryptKey);

            CryptoClientConfig objCryptoClientConfig = cryptoConfigUrlMap.get(strUrlCryptKey);
            if (objCryptoClientConfig != null) {
                return objCryptoClientConfig;
            }

            String strMapCryptKey = null;
            String strMapCryptValue = null;
            // Takes the first config key that is a substring of the lookup key, so one short key
            // can cover many paths. With overlapping keys, which one wins depends on the map's
            // iteration order.
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (strUrlCryptKey.contains(key)) {
                    logD("find crypto Key and value, strKey: " + key + " strValue: " + value);
                    strMapCryptKey = key;
                    strMapCryptValue = value;
                    break;
                }
            }
            if (StringUtil.isEmpty(strMapCryptKey)) {
                logD("strMapCryptKey is null, skip getURLCryptoConfig");
                return null;
            }

            if (StringUtil.isEmpty(strMapCryptValue)) {
                logD("strMapCryptValue is null, skip getURLCryptoConfig");
                return null;
            }

            // Starts from the raw value, so if Decrypt throws or returns empty the stored value is
            // parsed as plain JSON instead.
            String strValueDec = strMapCryptValue;
            try {
                strValueDec = Encrypt.Decrypt(strMapCryptValue);
                if (StringUtil.isEmpty(strValueDec)) {
                    logW("Decrypt strMapCryptValue error");
                    // 解密结果为空时使用原始值
                    strValueDec = strMapCryptValue;
                } else {
                    logI("Decrypt strMapCryptValue success");
                }

            } catch (Exception e) {
                logW("Decrypt strMapCryptValue error");
            }

            //读取加密的配置文件
            objCryptoClientConfig = JsonUtil.fromJson(strValueDec, CryptoClientConfig.class);
            // Only a successfully parsed config is cached; it records the lookup key as its URL.
            if (objCryptoClientConfig != null) {
                objCryptoClientConfig.setHttp_url(strUrlCryptKey);
                cryptoConfigUrlMap.put(strUrlCryptKey, objCryptoClientConfig);

            }

            return objCryptoClientConfig;
        } catch (Exception e) {

            logW("read CryptoConfig error", e);
        }

        return null;

    }

    public static String decJson(Context context, Header[] headers, String strUrl, String strJson,
                                 int resCryptConfigFileId) {
        try {// 判断是否需要进行解密
            // A request with no headers cannot carry the crypto flag and algorithm, so the body is
            // returned as received.
            if (StringUtil.isEmptyObj((headers == null))) {
                logD("headers is null, skip decJson");
                return strJson;
            }
            // 1.获取client的认证配置
            Map<String, String> cryptConfigMap = getCryptConfigMap(context, resCryptConfigFileId);
            if (StringUtil.isEmptyObj(cryptConfigMap)) {
                logD("Crypto config Map is null, skip decJson");
                return strJson;
            }

            // 2.根据url，找到需要解密的情况
            CryptoClientConfig objCryptConfig = getURLCryptoConfig(strUrl, cryptConfigMap);
            if (objCryptConfig == null) {
                // 未找到对应的配置项
                logD("objCryptConfig is null, skip decJson");
                return strJson;
            }

            String httpCryptAlgo = getCryptAlgoFromHeaders(headers);
            String httpCryptFlag = getCryptFlagFromHeaders(headers);
            String httpChannelHash = getCryptChannelHashFromHeaders(headers);
            // Both the algorithm and the flag header must be present on the response, matched by
            // name ignoring case; the channel-hash header is read but not required.
            if (StringUtil.isEmpty(httpCryptAlgo) || StringUtil.isEmpty(httpCryptFlag)) {
                logD("httpCryptAlgo or httpCryptFlag is null, skip decJson");
                return strJson;
            }

            String clientCryptAlgo = objCryptConfig.getHttp_crypto_algo();
            String clientCryptFlag = objCryptConfig.getHttp_crypto_flag();
            String serverPubKey = objCryptConfig.getHttp_crypto_server_pub_key();
            String clientChannelHash = objCryptConfig.getHttp_crypto_channel_hash();
            String clientPriKey = objCryptConfig.getHttp_crypto_app_pri_key();

            // The response's algorithm header must equal the configured one exactly
            // (case-sensitive), or the body is left untouched.
            if (!httpCryptAlgo.equals(clientCryptAlgo) || !clientCryptFlag.equals(clientCryptFlag)) {
                logD("http head CryptAlgo or CryptFlag not equals,  skip decJson");
                return strJson;
            }

            // 3.判断json是需要加密
            boolean bCryptFlag = false;
            // Decryption runs only when the URL's config flag is the exact string "true"; there is
            // no forced mode as in encJson.
            if ("true".equals(clientCryptFlag)) {
                bCryptFlag = true;
                logD("bCryptFlag is true");
            }

            if (!bCryptFlag) {
                logD("bCryptFlag is false, skip decJson");
                return strJson;
            }

            logD("server encrypted strJson: " + strJson);
            // 4.对字符串进行解密
            logD("try to decrypt...");

            long startTime = System.currentTimeMillis();
            CryptoOperator cryptoOperator = new CryptoOperator();
            cryptoOperator.setAlgo(clientCryptAlgo);


            // Decrypts with the app private key from the URL's config, using the algorithm set
            // just above; the result replaces the body.
            String strJsonDecrypt = cryptoOperator.decrypt(strJson, clientPriKey);

            long decryptTime = System.currentTimeMillis() - startTime;
            logD("decrypt time: " + decryptTime / 1000.0 + " s");
            logD("decrypt success");

            return strJsonDecrypt;
        } catch (Exception e) {
            logW("decrypt error", e);
        }
        return strJson;
    }

    /**
     * 加密，并添加头部信息:
     * 加密标志、加密算法、通道哈希
     */
    public static String encJson(Context context, IBaseCryptoHttpRequest baseRequest, String strUrl, String strJson, int resCryptConfigFileId, boolean bForceCrypt) {
        try {
            // 1.获取client的认证配置
            Map<String, String> cryptConfigMap = getCryptConfigMap(context, resCryptConfigFileId);
            if (StringUtil.isEmptyObj(cryptConfigMap)) {
                // 未找到对应的配置项
                logD("Crypto config Map is null, skip encJson");
                return strJson;
            }

            // 2.根据url,找到需要加密的情况
            CryptoClientConfig objCryptConfig = getURLCryptoConfig(strUrl, cryptConfigMap);
            if (objCryptConfig == null) {
                logD("objCryptConfig is null, skip encJson");
                return strJson;
            }

            String clientCryptAlgo = objCryptConfig.getHttp_crypto_algo();
            String clientCryptFlag = objCryptConfig.getHttp_crypto_flag();
            String serverPubKey = objCryptConfig.getHttp_crypto_server_pub_key();
            String clientChannelHash = objCryptConfig.getHttp_crypto_channel_hash();

            // 2.判断json是需要加密
            boolean bCryptFlag = false;
            if (bForceCrypt || "true".equals(clientCryptFlag)) {
                bCryptFlag = true;
                logD("bCryptFlag is true");
            }

            if (!bCryptFlag) {
                logD("bCryptFlag is false, skip encJson");
                return strJson;
            }

            logD("try to encrypt...");

            long startTime = System.currentTimeMillis();

            CryptoOperator cryptoOperator = new CryptoOperator();
            cryptoOperator.setAlgo(clientCryptAlgo);


            // Encrypts with the server public key from the URL's config; if this throws, the catch
            // returns the plain body and no headers have been added.
            String strJsonEncrypt = cryptoOperator.encrypt(strJson, serverPubKey);

            long encryptTime = System.currentTimeMillis() - startTime;
            logD("encrypt time: " + encryptTime / 1000.0 + " s");

            // bCryptFlag is always true at this point, so the flag header always carries "Y".
            BasicHeader headerCryptFlag = new BasicHeader(HTTP_HEADER_X_CRYPTO_FLAG,
                    bCryptFlag ? HTTP_HEADER_X_CRYPTO_FLAG_Y : HTTP_HEADER_X_CRYPTO_FLAG_N);
            BasicHeader headerCryptAlgo = new BasicHeader(HTTP_HEADER_X_CRYPTO_ALGO, clientCryptAlgo);
            BasicHeader headerChannelHash = new BasicHeader(HTTP_HEADER_X_CHANNEL_HASH, clientChannelHash);

            // Headers are added only after encryption has produced its result, so the headers and
            // the encrypted body go out together.
            baseRequest.addHeader(headerCryptFlag);
            baseRequest.addHeader(headerCryptAlgo);
            baseRequest.addHeader(headerChannelHash);

            // The parameter is replaced only at the end, so any skip or exception above returns
            // the caller's original body.
            strJson = strJsonEncrypt;

            logD("encrypt success");
            logD("client encrypted strJson: " + strJson);
        } catch (Exception e) {
            logW("encrypt error", e);
        }
        return strJson;
    }

    /**
     * Every log helper writes only while DEBUG_FLAG is set, which is true by default and cleared
     * by setDebug(false).
     */
    public static void logE(String msg, Exception e) {
        if (DEBUG_FLAG)
            Log.e(TAG, msg, e);
    }

    public static void logW(String msg, Exception e) {
        if (DEBUG_FLAG)
            Log.w(TAG, msg, e);
    }

    public static void logW(String msg) {
        if (DEBUG_FLAG)
            Log.w(TAG, msg);
    }

    public static void logI(String msg) {
        if (DEBUG_FLAG)
            Log.i(TAG, msg);
    }

    public static void logD(String msg) {
        if (DEBUG_FLAG)
            Log.d(TAG, msg);
    }

}
