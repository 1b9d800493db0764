/*
 * Encrypts, decrypts and hashes text for scripts, always exchanging data as Base64 strings. Each
 * cipher call hashes the key string with MD5 into a 16-byte AES key. With no transformation named,
 * the static AES-GCM helpers are used with a random 12-byte nonce placed before the ciphertext.
 * Otherwise the named transformation is used, and any IV it needs is written before the ciphertext
 * and read back from there. Encrypt and Decrypt only match when both use the same transformation
 * and key string.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoIF implements IBase {
  /**
   * Set by SetId.
   */
  public String m_id;

  public final IEvent eventListener;
  public final String transformation;

  public CryptoIF(Context context, IEvent eventListener, String transformation) {
    this.eventListener = eventListener;
    //A script that names no transformation passes "undefined": the default AES-GCM is used.
    if (transformation == null || transformation.equals("undefined")) transformation = "";
    // Lowercasing lets the "/gcm/" test in Decrypt match however the script spelled the mode.
    this.transformation = transformation.toLowerCase();
  }

  /**
   * Reads the layout that encrypt writes: a 12-byte nonce, then the ciphertext with its 128-bit
   * tag. Input shorter than 12 bytes fails in arraycopy, and a wrong key or altered data fails in
   * doFinal.
   */
  public static byte[] decrypt(byte[] encrypted, byte[] keyBytes) throws InvalidAlgorithmParameterException,
    InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] iv = new byte[12];
    System.arraycopy(encrypted, 0, iv, 0, 12);
    GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);
    cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
    return cipher.doFinal(encrypted, 12, encrypted.length - 12);
  }

  public static SecretKeySpec generateKeyFromPassword(String password, byte[] salt) throws NoSuchAlgorithmException,
      InvalidKeySpecException {
    // Derives a 128-bit AES key with PBKDF2-HMAC-SHA256 over 65536 iterations, so the same
    // password and salt always give the same key.
    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 128);
    SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    byte[] keyBytes = factory.generateSecret(spec).getEncoded();
    return new SecretKeySpec(keyBytes, "AES");
  }

  public String Decrypt(String s, String k) throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    if (App.log) Log.d("Nxt", "Decrypting...");
    // MD5 always yields 16 bytes, so any key string, even an empty one, becomes an AES-128 key;
    // the string's bytes come from the platform's default charset.
    MessageDigest md = MessageDigest.getInstance("MD5");
    byte[] kb;
    md.update(k.getBytes());
    kb = md.digest();
    if (transformation.length() == 0) {
      byte[] d = Base64.decode(s, 0);
      d = decrypt(d, kb);
      return new String(d);
    }
    Cipher c = Cipher.getInstance(transformation);
    SecretKeySpec sk = new SecretKeySpec(kb, "AES");
    // The cipher is first set up for encryption only to learn the mode's IV size: 16 bytes for
    // CBC, 12 for GCM, and null for ECB, which has no IV.
    c.init(Cipher.ENCRYPT_MODE, sk);
    byte[] iv = c.getIV();
    byte[] d = Base64.decode(s, 0);
    if (iv == null) {
      c.init(Cipher.DECRYPT_MODE, sk);
      return new String(c.doFinal(d));
    }
    // The first iv.length bytes of the decoded data are the IV, or the nonce with a 128-bit tag
    // for GCM.
    AlgorithmParameterSpec ps = transformation.contains("/gcm/")
        ? new GCMParameterSpec(128, d, 0, iv.length) : new IvParameterSpec(d, 0, iv.length);
    c.init(Cipher.DECRYPT_MODE, sk, ps);
    // For example, CBC data of 48 bytes gives a 16-byte IV and 32 bytes of ciphertext.
    return new String(c.doFinal(d, iv.length, d.length - iv.length));
  }

  public String Encrypt(String s, String k) throws InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    if (App.log) Log.d("Nxt", "Encrypting...");
    byte[] buf;
    byte[] kb;
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(k.getBytes());
    kb = md.digest();
    if (transformation.length() == 0) {
      buf = encrypt(s.getBytes(), kb);
      return Base64.encodeToString(buf, 0);
    }
    Cipher c = Cipher.getInstance(transformation);
    SecretKeySpec sk = new SecretKeySpec(kb, "AES");
    c.init(Cipher.ENCRYPT_MODE, sk);
    // Setup without parameters makes the cipher pick a random IV, which must then be stored so
    // Decrypt can find it.
    buf = c.doFinal(s.getBytes());
    byte[] iv = c.getIV();
    if (iv != null) {
      byte[] out = new byte[iv.length + buf.length];
      System.arraycopy(iv, 0, out, 0, iv.length);
      System.arraycopy(buf, 0, out, iv.length, buf.length);
      buf = out;
    }
    return Base64.encodeToString(buf, 0);
  }

  public String Hash(String s, String algorithm, String flags) throws NoSuchAlgorithmException {
    // A null algorithm falls back to MD5, but a null flags value throws.
    String alg = (algorithm == null) ? "MD5" : algorithm;
    MessageDigest md = MessageDigest.getInstance(alg);
    md.update(s.getBytes());
    byte[] buf = md.digest();
    // Any flags containing "wrap" give Base64 with line breaks; all other flags give one unbroken
    // line.
    if (flags.toLowerCase().contains("wrap")) return Base64.encodeToString(buf, 0);
    else return Base64.encodeToString(buf, Base64.NO_WRAP);
  }

  @Override
  public void SetId(String id) { m_id = id; }

  /**
   * A fresh random nonce per call keeps GCM from reusing a nonce under one key. A 5-byte plaintext
   * gives 12 + 5 + 16 = 33 bytes.
   */
  public byte[] encrypt(byte[] plaintext, byte[] keyBytes) throws InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    byte[] iv = new byte[12];
    SecureRandom random = new SecureRandom();
    random.nextBytes(iv);
    GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);
    byte[] ciphertext = cipher.doFinal(plaintext);
    byte[] encrypted = new byte[12 + ciphertext.length];
    System.arraycopy(iv, 0, encrypted, 0, 12);
    System.arraycopy(ciphertext, 0, encrypted, 12, ciphertext.length);
    return encrypted;
  }
}
