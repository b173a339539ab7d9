package cn.com.talletia.android.http.model;

import org.apache.http.message.BasicHeader;

/** A request whose body HttpCryptoManager may encrypt: whether it must, which config file names the keys, and its headers. */
public interface IBaseCryptoHttpRequest {

    boolean isCryptoFlag();

    int getCryptoConfigFileId();

    void addHeader(BasicHeader header);
}
