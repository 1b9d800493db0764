// Stand-in for kellinwood.security.zipsigner.ZipSigner (zip-signer library, not served): signs a
// zip or APK with a JAR (v1) signature: MANIFEST.MF, CERT.SF and a PKCS#7 CERT.RSA, built with
// java.security and a small DER writer. Only the members the app calls (plus the key hand-over
// CustomKeySigner uses). Key mode "media" signs with a key made on first use.
package kellinwood.security.zipsigner;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.security.auth.x500.X500Principal;

public class ZipSigner {
	static X509Certificate s_mediaCert;
	static PrivateKey s_mediaKey;

	X509Certificate cert;
	PrivateKey key;
	String sigAlg = "SHA1withRSA";

	public ZipSigner() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	}

	public void setKeymode(String mode) throws IOException {
		try {
			synchronized (ZipSigner.class) {
				if (s_mediaKey == null) {
					KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
					gen.initialize(2048);
					KeyPair kp = gen.generateKeyPair();
					s_mediaCert = selfSignedCert(kp, new X500Principal("CN=Media, O=Android, C=US"), "SHA1withRSA", 30);
					s_mediaKey = kp.getPrivate();
				}
			}
		} catch (GeneralSecurityException e) { throw new IOException(e); }
		setKeys(s_mediaCert, s_mediaKey, "SHA1withRSA");
	}

	public void setKeys(X509Certificate cert, PrivateKey key, String sigAlg) {
		this.cert = cert;
		this.key = key;
		if (sigAlg != null) this.sigAlg = sigAlg;
	}

	public void signZip(String inputZip, String outputZip) throws IOException {
		if (key == null) setKeymode("media");
		ZipFile in = new ZipFile(inputZip);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputZip));
		try {
			// Manifest sections and their digests, sorted by name
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			TreeMap<String, ZipEntry> entries = new TreeMap<String, ZipEntry>();
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
				ZipEntry ze = e.nextElement();
				String n = ze.getName().toUpperCase(Locale.ROOT);
				if (ze.isDirectory() || n.equals("META-INF/MANIFEST.MF") || (n.startsWith("META-INF/")
						&& (n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA") || n.endsWith(".EC")))) continue;
				entries.put(ze.getName(), ze);
			}
			String head = "Created-By: 1.0 (Android SignApk)\r\n\r\n";
			StringBuilder mf = new StringBuilder("Manifest-Version: 1.0\r\n" + head);
			StringBuilder sfSections = new StringBuilder();
			byte[] buf = new byte[8192];
			for (ZipEntry ze : entries.values()) {
				InputStream is = in.getInputStream(ze);
				int n;
				while ((n = is.read(buf)) > 0) sha1.update(buf, 0, n);
				is.close();
				String section = wrap("Name: " + ze.getName()) + "SHA1-Digest: " + b64(sha1.digest()) + "\r\n\r\n";
				mf.append(section);
				sfSections.append(wrap("Name: " + ze.getName())).append("SHA1-Digest: ").append(b64(sha1.digest(section.getBytes("UTF-8")))).append("\r\n\r\n");
			}
			byte[] mfBytes = mf.toString().getBytes("UTF-8");
			byte[] sfBytes = ("Signature-Version: 1.0\r\n" + "SHA1-Digest-Manifest: " + b64(sha1.digest(mfBytes)) + "\r\n" + head
					+ sfSections).getBytes("UTF-8");

			Signature sig = Signature.getInstance(sigAlg);
			sig.initSign(key);
			sig.update(sfBytes);
			byte[] rsa = signedData(cert, digestOid(sigAlg), sig.sign());

			putEntry(out, "META-INF/MANIFEST.MF", mfBytes);
			putEntry(out, "META-INF/CERT.SF", sfBytes);
			putEntry(out, "META-INF/CERT.RSA", rsa);
			for (ZipEntry ze : entries.values()) {
				ZipEntry copy = new ZipEntry(ze);
				if (copy.getMethod() != ZipEntry.STORED) copy.setCompressedSize(-1);
				out.putNextEntry(copy);
				InputStream is = in.getInputStream(ze);
				int n;
				while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
				is.close();
				out.closeEntry();
			}
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} finally {
			out.close();
			in.close();
		}
	}

	static void putEntry(ZipOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
	}

	static String b64(byte[] b) {
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	// Manifest lines are at most 72 bytes; longer ones continue on lines starting with a space
	static String wrap(String line) {
		StringBuilder sb = new StringBuilder();
		while (line.length() > 70) {
			sb.append(line, 0, 70).append("\r\n ");
			line = line.substring(70);
		}
		return sb.append(line).append("\r\n").toString();
	}

	// DER writer: tag, length and content
	public static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) body.write(p, 0, p.length);
		int len = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (len < 128) out.write(len);
		else if (len < 256) { out.write(0x81); out.write(len); }
		else if (len < 65536) { out.write(0x82); out.write(len >> 8); out.write(len); }
		else { out.write(0x83); out.write(len >> 16); out.write(len >> 8); out.write(len); }
		byte[] b = body.toByteArray();
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	public static byte[] oid(String dotted) {
		String[] p = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
		for (int i = 2; i < p.length; i++) {
			long v = Long.parseLong(p[i]);
			int shift = 63 - Long.numberOfLeadingZeros(v | 1);
			for (int s = shift / 7 * 7; s > 0; s -= 7) out.write((int) ((v >> s) & 0x7f) | 0x80);
			out.write((int) (v & 0x7f));
		}
		return der(0x06, out.toByteArray());
	}

	public static byte[] algId(String dotted) {
		return der(0x30, oid(dotted), new byte[] { 5, 0 });
	}

	public static String digestOid(String sigAlg) {
		String a = sigAlg.toUpperCase(Locale.ROOT);
		if (a.startsWith("MD5")) return "1.2.840.113549.2.5";
		if (a.startsWith("SHA256")) return "2.16.840.1.101.3.4.2.1";
		return "1.3.14.3.2.26";
	}

	public static String sigOid(String sigAlg) {
		String a = sigAlg.toUpperCase(Locale.ROOT);
		if (a.startsWith("MD5")) return "1.2.840.113549.1.1.4";
		if (a.startsWith("SHA256")) return "1.2.840.113549.1.1.11";
		return "1.2.840.113549.1.1.5";
	}

	static byte[] time(Date d) {
		SimpleDateFormat f = new SimpleDateFormat(d.getTime() < 2524608000000L ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return der(d.getTime() < 2524608000000L ? 0x17 : 0x18, f.format(d).getBytes());
	}

	// An X.509 (v1) certificate for the key pair, issued by its own subject
	public static X509Certificate selfSignedCert(KeyPair kp, X500Principal name, String sigAlg, int years) throws GeneralSecurityException {
		long now = System.currentTimeMillis();
		byte[] tbs = der(0x30, der(0x02, BigInteger.valueOf(now).toByteArray()), algId(sigOid(sigAlg)), name.getEncoded(),
				der(0x30, time(new Date(now)), time(new Date(now + years * 365L * 24 * 3600 * 1000))), name.getEncoded(),
				kp.getPublic().getEncoded());
		Signature sig = Signature.getInstance(sigAlg);
		sig.initSign(kp.getPrivate());
		sig.update(tbs);
		byte[] s = sig.sign();
		byte[] bits = new byte[s.length + 1];
		System.arraycopy(s, 0, bits, 1, s.length);
		byte[] cert = der(0x30, tbs, algId(sigOid(sigAlg)), der(0x03, bits));
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
	}

	// PKCS#7 SignedData with no content, the certificate and one signer (the CERT.RSA block)
	static byte[] signedData(X509Certificate cert, String digestOid, byte[] signature) throws GeneralSecurityException {
		byte[] one = { 2, 1, 1 };
		byte[] signer = der(0x30, one, der(0x30, cert.getIssuerX500Principal().getEncoded(), der(0x02, cert.getSerialNumber().toByteArray())),
				algId(digestOid), algId("1.2.840.113549.1.1.1"), der(0x04, signature));
		byte[] sd = der(0x30, one, der(0x31, algId(digestOid)), der(0x30, oid("1.2.840.113549.1.7.1")),
				der(0xa0, cert.getEncoded()), der(0x31, signer));
		return der(0x30, oid("1.2.840.113549.1.7.2"), der(0xa0, sd));
	}
}
