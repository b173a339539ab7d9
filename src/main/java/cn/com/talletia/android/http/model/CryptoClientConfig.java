package cn.com.talletia.android.http.model;

import java.io.Serializable;

/**
 * Encryption settings of one URL, read from the crypto config file (JSON): algorithm, whether the
 * body is encrypted, the server's public key, this app's private key and the channel hash.
 */
public class CryptoClientConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String http_url;
    private String http_crypto_algo;
    private String http_crypto_flag;
    private String http_crypto_server_pub_key;
    private String http_crypto_app_pri_key;
    private String http_crypto_channel_hash;

    public String getHttp_url() { return http_url; }
    public void setHttp_url(String http_url) { this.http_url = http_url; }
    public String getHttp_crypto_algo() { return http_crypto_algo; }
    public void setHttp_crypto_algo(String http_crypto_algo) { this.http_crypto_algo = http_crypto_algo; }
    public String getHttp_crypto_flag() { return http_crypto_flag; }
    public void setHttp_crypto_flag(String http_crypto_flag) { this.http_crypto_flag = http_crypto_flag; }
    public String getHttp_crypto_server_pub_key() { return http_crypto_server_pub_key; }
    public void setHttp_crypto_server_pub_key(String key) { this.http_crypto_server_pub_key = key; }
    public String getHttp_crypto_app_pri_key() { return http_crypto_app_pri_key; }
    public void setHttp_crypto_app_pri_key(String key) { this.http_crypto_app_pri_key = key; }
    public String getHttp_crypto_channel_hash() { return http_crypto_channel_hash; }
    public void setHttp_crypto_channel_hash(String hash) { this.http_crypto_channel_hash = hash; }
}
