/*
 * Creates player data sources that decrypt a local file as it is read. Each open builds a fresh
 * AES/CTR decryptor from the stored key and IV, wraps the file's stream in a CipherInputStream and
 * reports the file size as the length. Reads then pull plaintext from that stream until close.
 */
package crypto;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads downloaded files, which are stored AES/CTR encrypted, and hands their plain bytes to the
 * player. Each data source starts its own cipher at the file's start with the given key and IV.
 */
public final class EncryptedDataSourceFactory implements DataSource.Factory {

    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec iv;
    public final DefaultBandwidthMeter bandwidthMeter;
    public final int mode;

    public EncryptedDataSourceFactory(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec iv, DefaultBandwidthMeter bandwidthMeter,
                                      int mode) {
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.iv = iv;
        this.bandwidthMeter = bandwidthMeter;
        this.mode = mode;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                try {
                    // A new Cipher on every open restarts the CTR counter at the IV, so every open
                    // decrypts from byte 0; reading never starts mid-file.
                    Cipher decrypt = Cipher.getInstance("AES/CTR/NoPadding");
                    decrypt.init(Cipher.DECRYPT_MODE, secretKey, iv);
                    FileInputStream file = new FileInputStream(uri.getPath());
                    // With CTR and no padding the ciphertext is exactly as long as the plaintext,
                    // so the file size is the playable length.
                    long length = file.getChannel().size();
                    in = new CipherInputStream(file, decrypt);
                    return length;
                } catch (GeneralSecurityException e) {
                    // Key, IV or algorithm failures surface as IOException, the only checked
                    // exception open declares.
                    throw new IOException(e);
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // Returns -1 at the end of the file, as CipherInputStream does.
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                // in is null when open was never called or failed, and then close does nothing.
                if (in != null) {
                    in.close();
                }
            }
        };
    }
}
