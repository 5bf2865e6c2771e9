package anti.addiction.remote.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * @param base64Key Base64 编码的 X.509 公钥
     */
    public static PublicKey toPublicKey(String base64Key) throws GeneralSecurityException {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * RSA with PKCS#1 padding over the UTF-8 text; the result is one block as long as the key.
     */
    public static byte[] encrypt(String text, PublicKey key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding takes 11 bytes, so the UTF-8 text may be at most the key size minus 11:
        // 245 bytes for a 2048-bit key. Longer text throws.
        return cipher.doFinal(text.getBytes("UTF-8"));
    }
}
