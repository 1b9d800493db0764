// Stand-in for kellinwood.security.zipsigner.optional.CustomKeySigner (zip-signer library, not
// served): signs a zip with a key from a key store file. Only the member the app calls.
package kellinwood.security.zipsigner.optional;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import kellinwood.security.zipsigner.ZipSigner;

public class CustomKeySigner {
	public static void signZip(ZipSigner signer, String keystorePath, char[] storePass, String alias, char[] keyPass,
			String sigAlg, String inputZip, String outputZip) throws Exception {
		KeyStore ks = null;
		// Stores made here use the platform's default type; others may be JKS, PKCS12 or BKS
		for (String type : new String[] { KeyStore.getDefaultType(), "JKS", "PKCS12", "BKS" }) {
			try {
				FileInputStream in = new FileInputStream(keystorePath);
				try {
					ks = KeyStore.getInstance(type);
					ks.load(in, storePass);
					break;
				} finally {
					in.close();
				}
			} catch (Exception e) {
				ks = null;
			}
		}
		if (ks == null) throw new Exception("Unable to load key store: " + keystorePath);
		PrivateKey key = (PrivateKey) ks.getKey(alias, keyPass);
		if (key == null) throw new Exception("No key named " + alias + " in " + keystorePath);
		signer.setKeys((X509Certificate) ks.getCertificate(alias), key, sigAlg);
		signer.signZip(inputZip, outputZip);
	}
}
