/*
 * Works on certificates in DER byte form. It parses them with the standard X.509
 * CertificateFactory, fingerprints the raw bytes with SHA-1, and re-encodes a parsed certificate
 * as the PEM text that addTrustedRootCertificateAuthority takes.
 */
package vc.bjn.catalyst.listenerservice.remote.http.security;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.springframework.stereotype.Component;

/**
 * Reads, fingerprints and encodes X.509 certificates.
 */
@Component
public class CertificateUtilities {

    /**
     * @param der the DER-encoded certificate
     * @return the SHA-1 digest of the certificate's bytes
     */
    public byte[] calculateCertificateFingerprint(byte[] der) {
        try {
            // The digest covers the DER bytes exactly as given and is always 20 bytes long. Every
            // Java platform must support SHA-1, so the catch only rethrows unchecked.
            return MessageDigest.getInstance("SHA-1").digest(der);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param der the DER-encoded certificate
     * @return the certificate
     */
    public X509Certificate readCertificate(byte[] der) throws CertificateException {
        // Throws CertificateException when the bytes are not a certificate. The cast holds because
        // the X.509 factory produces X509Certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * @return the certificate in PEM form, with its base64 body in lines of 64 characters
     */
    public String convertCertificateToPem(X509Certificate certificate) throws CertificateEncodingException {
        // The MIME encoder puts a newline after every 64 characters but none after the last line,
        // which is why a newline is written before the END marker.
        Base64.Encoder encoder = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII));
        return "-----BEGIN CERTIFICATE-----\n" + encoder.encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
    }
}
