package cn.galsavo.core.common.tool;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Encrypts sign strings with the pay platform's RSA public key (X.509, Base64), read from the
 * system property gamepay.public_key. Without a usable key the result is "", and callers then send
 * no sign.
 */
public class RSA {

	public static final String PUBLIC_KEY_PROPERTY = "gamepay.public_key";

	public static String encryptWithRSA(String content) {
		String key = System.getProperty(PUBLIC_KEY_PROPERTY, "");
		if (TextUtils.isEmpty(key) || content == null) {
			return "";
		}
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding takes at most (key bytes - 11) a block, so longer text goes in blocks.
			int block = cipher.getOutputSize(1) - 11;
			byte[] data = content.getBytes("utf-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Orders the "k=v&k=v" pairs by key before encrypting; urlEncode also URL-encodes the result.
	 */
	public static String encryptWhitSortRSA(String content, boolean urlEncode) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : content.split("&")) {
			int eq = pair.indexOf('=');
			params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		String sign = encryptWithRSA(Tools.sort(params).toString());
		try {
			return urlEncode ? URLEncoder.encode(sign, "utf-8") : sign;
		} catch (Exception e) {
			return sign;
		}
	}
}
