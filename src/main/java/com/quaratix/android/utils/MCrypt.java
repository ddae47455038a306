package com.quaratix.android.utils;

import android.content.Context;

import com.quaratix.android.model.CredentialsData;
import com.quaratix.android.model.controllers.CredentialsDataController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API's access-token encoding: AES-128-CBC over the NUL-padded UTF-8 auth key, written as
 * lower-case hex. The server decodes tokens with the same key and IV.
 */
public class MCrypt {

    public static final String KEY = "qx7Lm2Vd9Rt4Wb8N";
    public static final String IV = "Hc3Jp6Zs1Ke5Ty0A";

    public String encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // Padded with NUL bytes to whole blocks; "" stays empty, the guest token.
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(padded);

        StringBuilder hex = new StringBuilder();
        for (byte b : encrypted) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The access token stored at sign-in, or null when nobody is signed in.
     */
    public static String getAccessToken(Context context) {
        CredentialsData credentialsData = CredentialsDataController.getInstance().getCredentialsData(context);
        return credentialsData != null ? credentialsData.getAccessToken() : null;
    }
}
