package app.elbow;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the licence key that the trial server sends: Base64 of a 16-byte IV followed by the
 * AES/CBC ciphertext of the licence JSON. The AES secret belongs to the trial server and is not
 * part of this repository, so this build holds none and no licence key decrypts.
 */
public class LicenceCipher {

    private final byte[] secret = new byte[0];

    public byte[] decrypt(String licenceKey) throws Exception {
        byte[] data = Base64.decode(licenceKey, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are the IV and the rest is the ciphertext. A key that decodes
        // to fewer than 16 bytes cannot supply them.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
