package app.security;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Trusted CA certificates indexed by their subject, used to find the issuer of a certificate.
 */
public final class TrustedIssuers implements TrustRootIndex {

   /**
    * Keyed by CA subject, which matches the issuer name of the certificates it signed. Several CAs
    * may share a subject, and they are kept in insertion order.
    */
   public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsByIssuer;

   public TrustedIssuers(X509Certificate... caCerts) {
      certsByIssuer = new LinkedHashMap<>();
      for (X509Certificate caCert : caCerts) {
         final X500Principal key = caCert.getSubjectX500Principal();
         // Adding an equal certificate twice keeps only one copy.
         final Set<X509Certificate> certs = certsByIssuer.computeIfAbsent(key, (k) -> new LinkedHashSet<>());
         certs.add(caCert);
      }
   }

   /**
    * Returns this certificate's issuer.
    * The combination of certificate issuer principal name and public key is used to find the issuer from a set of trusted candidates.
    */
   @Override
   public X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
      final X500Principal issuerPrinciple = certificate.getIssuerX500Principal();
      final Set<X509Certificate> trustedCerts = certsByIssuer.get(issuerPrinciple);
      // An issuer name with no trusted CA gives null.
      if (trustedCerts == null) return null;
      for (X509Certificate trustedCert: trustedCerts) {
         try {
            // A matching name is not enough: the signature must verify with the candidate's key,
            // and the first candidate in insertion order that verifies is returned.
            certificate.verify(trustedCert.getPublicKey());
            return trustedCert;
         } catch (Exception ignore) {/* continue */}
      }
      return null;
   }

   @Override
   public boolean equals(Object other) {
      // Two finders are equal when they hold the same certificates under the same subjects.
      return other == this || (other instanceof TrustedIssuers && ((TrustedIssuers)other).certsByIssuer.equals(certsByIssuer));
   }

   @Override
   public int hashCode() {
      return certsByIssuer.hashCode();
   }
}
