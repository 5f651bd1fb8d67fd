/*
 * Holds an RSA public key as an unparsed string, null until setRsaPublicKey stores one.
 */
package com.solvimex.emoa.data.vo;

public class RsaPublicKeyResponse {
    private String rsaPublicKey;

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }
}
