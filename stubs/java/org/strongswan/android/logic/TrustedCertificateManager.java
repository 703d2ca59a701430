// Stand-in for strongSwan's TrustedCertificateManager (org.strongswan.android.logic): parses an
// X.509 certificate and keeps it as a trusted CA certificate.
package org.strongswan.android.logic;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TrustedCertificateManager {
    private static final Map<String, X509Certificate> certificates = new LinkedHashMap<>();

    private TrustedCertificateManager() {
    }

    public static X509Certificate parseCertificate(InputStream input) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(input);
    }

    // Kept under the certificate's subject, so storing the same CA again replaces it.
    public static synchronized void storeCertificate(X509Certificate certificate) {
        certificates.put(certificate.getSubjectX500Principal().getName(), certificate);
    }
}
