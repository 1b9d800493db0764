// Stand-in for kellinwood.security.zipsigner.optional.CertCreator (zip-signer library, not served):
// makes a key pair with a self-signed certificate and saves it in a key store file (the platform's
// default key store type). Only the member the app calls.
package kellinwood.security.zipsigner.optional;

import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;

import kellinwood.security.zipsigner.ZipSigner;

public class CertCreator {
	public static void createKeystoreAndKey(String storePath, char[] storePass, String keyAlg, int keySize, String alias,
			char[] keyPass, String certSigAlg, int years, DistinguishedNameValues dname) {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance(keyAlg);
			gen.initialize(keySize);
			KeyPair kp = gen.generateKeyPair();
			Certificate cert = ZipSigner.selfSignedCert(kp, dname.getPrincipal(), certSigAlg, years);
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(null, storePass);
			ks.setKeyEntry(alias, kp.getPrivate(), keyPass, new Certificate[] { cert });
			FileOutputStream out = new FileOutputStream(storePath);
			ks.store(out, storePass);
			out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
