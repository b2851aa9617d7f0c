// STAND-IN for the JDK 8 JSSE provider class, which JDK 9 and later lack.
package com.sun.net.ssl.internal.ssl;

/**
 * Stand-in for the JSSE provider class of a JDK 8 runtime, which JDK 9 and later no longer have.
 * It carries only what CertHelper calls: the name of the running JDK's JSSE provider, which still
 * serves PKCS12 key stores. The library takes it in provided scope, so a JDK 8 runtime uses the
 * real class.
 */
public class Provider {

	/**
	 * Unlike the JDK 8 class, this is no java.security.Provider.
	 */
	public String getName() {
		return "SunJSSE";
	}
}
