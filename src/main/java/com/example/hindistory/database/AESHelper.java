package com.example.hindistory.database;

/**
 * Left without a decoder on purpose: the only caller, the story screens' unused convertURL, would
 * decode an address that the app keeps hidden, and that string is not to be decoded here. decrypt
 * throws, so convertURL logs it and returns null.
 */
public class AESHelper {

    public static String decrypt(String encrypted, String secretKey) throws Exception {
        throw new UnsupportedOperationException("no decoder in this build");
    }
}
