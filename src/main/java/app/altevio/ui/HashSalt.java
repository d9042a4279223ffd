/*
 * Holds a random salt for JSON serialization under the name "salt" and offers a static Base64
 * helper. The constructor hashes a fixed prefix joined with the salt using MD5.
 */
package app.altevio.ui;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class HashSalt {
    /**
     * Each instance gets a fresh decimal string from 0 to 899, such as "7" or "457", with no zero
     * padding.
     */
    @SerializedName("salt")
    public String salt = "" + new Random().nextInt(900);

    public HashSalt() {
        String string = "legendapp" + salt;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] array = messageDigest.digest();
            // The hex form of each byte is computed but not kept.
            for (int i = 0; i < array.length; i++) {
                String.format("%02x", array[i]);
            }
        } catch( NoSuchAlgorithmException e) {
            // A missing digest algorithm is only logged; the object still keeps its salt.
            e.printStackTrace();
        }
    }

    public static String encodeBase64(String text) {
        // Base64.DEFAULT breaks long output into lines and ends it with a newline, so "ab" encodes
        // to "YWI=\n"; the text bytes use the platform default charset.
        byte[] data = Base64.encode(text.getBytes(), Base64.DEFAULT);
        String base64 = new String(data);
        return base64;
    }
}
