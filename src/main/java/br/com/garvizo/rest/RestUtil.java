/*
 * Hashes a user's id, access token and a fixed suffix with SHA-256. The digest comes back as a
 * 64-character lowercase hex string, or as null if SHA-256 is unavailable.
 */
package br.com.garvizo.rest;

import br.com.garvizo.auth.UserModel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

abstract class RestUtil {
    public static String getHash(UserModel user) {
        StringBuilder s = new StringBuilder().append(user.getId())
                .append(user.getAccessToken()).append("HASH_SALT_PLACEHOLDER");
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(s.toString().getBytes());
            byte[] resumo = messageDigest.digest();

            BigInteger hash = new BigInteger(1, resumo);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a prints 63
            // characters and the loop pads it back to 64.
            String hashHex = hash.toString(16);

            while(hashHex.length() < 64 ){
                hashHex = "0"+ hashHex;
            }

            StringBuffer hexString = new StringBuffer();
            byte[] bytes = messageDigest.digest();

            for (byte aByte : bytes) {
                hexString.append(String.format("%02x", aByte & 0xff));
            }

            return hashHex;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
