/*
 * Maps one X509Certificate to another certificate returned in its place.
 */
package net.veltanix;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;

public interface CertificateMapper {
  X509Certificate mapCertificate(@NotNull X509Certificate alpen);
}
