package cn.com.talletia.android.filestorage;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * This class defines several options for the SimpleStorage.
 */
public class SimpleStorageConfiguration {
     /**
      * Built only through Builder; the byte arrays are fixed at build time.
      */
     private int mChunkSize;
    private boolean mIsEncrypted;
    private byte[] mIvParameter;
    private byte[] mSecretKey;
    private String mStrSecretKey;
    private String mStrIvParameter;
    
    /**
     * Static, so it is shared by every Builder; changing it affects only keys derived afterwards,
     * and configurations already built keep their key.
     */
    private static String mStrSalt = "YOUR_SALT_VALUE_";        
    
    /**
     * 获取盐
     * @return
     */
     public static String getmStrSalt() {
		return mStrSalt;
	}

	public static void setmStrSalt(String mStrSalt) {
		SimpleStorageConfiguration.mStrSalt = mStrSalt;
	}

	public int getChuckSize() {
        return mChunkSize;
    }

     public byte[] getIvParameter() {
        return mIvParameter;
    }

    public byte[] getSecretKey() {
        return mSecretKey;
    }
    
    
    

    /**
	 * @return the mStrIvParameter
	 */
	public String getmStrIvParameter() {
		return mStrIvParameter;
	}

	/**
	 * @return the mStrSecretKey
	 */
	public String getmStrSecretKey() {
		return mStrSecretKey;
	}

	public boolean isEncrypted() {
        return mIsEncrypted;
    }


	/**
	 * Changes only the string; the IV bytes derived at build time stay as they were.
	 */
	public void setmStrIvParameter(String mStrIvParameter) {
		this.mStrIvParameter = mStrIvParameter;
	}

	/**
	 * Changes only the string; the derived key bytes stay as they were.
	 */
	public void setmStrSecretKey(String mStrSecretKey) {
		this.mStrSecretKey = mStrSecretKey;
	}

    private SimpleStorageConfiguration(Builder builder) {
        this.mChunkSize = builder._chunkSize;
        this.mIsEncrypted = builder._isEncrypted;
        this.mIvParameter = builder._ivParameter;
        this.mSecretKey = builder._secretKey;
        this.mStrSecretKey = builder._strSecretKey;
        this.mStrIvParameter = builder._strIvParameter;
        
     
       
    }

    /**
     * This class simplifies the use of SimpleStorage and allows to create a configuration
     * which can be updated on runtime.
     */
    public static class Builder {
        /**
         * Default chunk size is 8192 bytes.
         */
        private int _chunkSize = 8192;
        private boolean _isEncrypted = false;
        private byte[] _ivParameter = null;
        private byte[] _secretKey = null;
        private String _strSecretKey;
        private String _strIvParameter;
        private static final String UTF_8 = "UTF-8";        
        
        public Builder() {
        }

        /**
         * This function allows you to build a SimpleStorageConfiguration from the Builder
         */
        public SimpleStorageConfiguration build() {
            return new SimpleStorageConfiguration(this);
        }

        /**
         * This function defines the size of the chunk to be used on byte-array operations
         * like reading and writing
         * @param chunkSize int which indicates the size of the chunks
         */
        public Builder setChuckSize(int chunkSize) {
            _chunkSize = chunkSize;
            return this;
        }

        /**
         * This function define the encryption strategy to be used.
         * The key is derived from the key source with PBKDF2 and the salt.
         * @param strIVX A String which represents the IV
         * @param stringKeySource A String which represents the Key
		 */
        public Builder setEncryptContent(String strIVX,String stringKeySource) {
            // Exceptions below are only logged, so the flag stays true even when an array is left
            // null.
            _isEncrypted = true;
            _strIvParameter = strIVX;
            _strSecretKey = stringKeySource;
            
            try {
                // IV bytes are the UTF-8 encoding; a 16-character ASCII string gives 16 bytes.
                _ivParameter = _strIvParameter.getBytes(UTF_8);
            } catch (UnsupportedEncodingException e) {
                Log.e("SimpleStorageConfiguration", "UnsupportedEncodingException", e);
            }
            try {
                // The salt uses the platform default charset, unlike the IV.
                byte[] salt = mStrSalt.getBytes();
                int iterations = 1000;
                // Length is in bits: 128 bits yields a 16-byte key.
                int desiredKeyLength = 128;
                PBEKeySpec keySpec = new PBEKeySpec(_strSecretKey.toCharArray(), salt, iterations,
                                                    desiredKeyLength);
                SecretKeyFactory factory;
                // On Android from KitKat, "PBKDF2WithHmacSHA1And8bit" uses only the low 8 bits of
                // each password char, as PBKDF2WithHmacSHA1 did before, so the same key source
                // derives the same key on either side of that version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
                } else {
                    factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                }
                _secretKey = factory.generateSecret(keySpec).getEncoded();

            } catch (InvalidKeySpecException e) {
                Log.e("SimpleStorageConfiguration", "InvalidKeySpecException", e);
            } catch (NoSuchAlgorithmException e) {
                Log.e("SimpleStorageConfiguration", "NoSuchAlgorithmException", e);
            }
            
        	return this;
        }
    }
}
