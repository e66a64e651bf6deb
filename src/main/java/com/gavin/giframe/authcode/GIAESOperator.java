/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, using one key built from
 * DefineUtil.sKey, and passes ciphertext around as unwrapped Base64. A lazily created singleton
 * holds the key spec, and each call builds its own Cipher, so calls share only the key. Encryption
 * turns any failure into an IllegalStateException, while decryption answers every unreadable input
 * with an empty string.
 */
package com.gavin.giframe.authcode;

import android.util.Base64;

import com.gartevik.ihold_zxztc.util.DefineUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding，密钥为 DefineUtil.sKey），密文以 Base64 文本保存和提交；
 * 服务端用同一密钥解密登录的用户名和密码
 */
public class GIAESOperator {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static GIAESOperator instance;

    private final SecretKeySpec keySpec;

    private GIAESOperator() {
        // The key bytes are the UTF-8 encoding of the key string. AES accepts only 16, 24 or 32
        // bytes, and a wrong length shows up when encrypt or decrypt initialises a cipher, not
        // here.
        keySpec = new SecretKeySpec(DefineUtil.sKey.getBytes(java.nio.charset.Charset.forName("UTF-8")), "AES");
    }

    /**
     * Synchronized so two threads cannot each create their own instance on first use.
     */
    public static synchronized GIAESOperator getInstance() {
        if (instance == null) {
            instance = new GIAESOperator();
        }
        return instance;
    }

    /**
     * 加密，null 视为空串
     */
    public String encrypt(String sSrc) {
        try {
            // A new Cipher is built on every call because a Cipher object keeps state between init
            // and doFinal and cannot be shared across concurrent calls.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal((sSrc == null ? "" : sSrc).getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES加密失败", e);
        }
    }

    /**
     * 解密；空串或无法解密的文本返回空串
     */
    public String decrypt(String sSrc) {
        if (sSrc == null || sSrc.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // A malformed Base64 string and a bad padding error from a wrong key both land in the
            // catch below and yield "".
            byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.NO_WRAP));
            return new String(original, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
