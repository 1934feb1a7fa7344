package com.bravavex.jpdf.w;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Applies the proxy settings the viewer put into the system properties: proxy authentication
 * requests are answered with the proxy user and password set there.
 */
public final class NetworkConfig
{
  private NetworkConfig()
  {
  }

  /** Installs the authenticator answering proxy requests from the current system properties. */
  public static void refresh()
  {
    Authenticator.setDefault(new Authenticator()
    {
      protected PasswordAuthentication getPasswordAuthentication()
      {
        if (getRequestorType() != RequestorType.PROXY)
          return null;
        String user = System.getProperty("http.proxyUser");
        String password = System.getProperty("http.proxyPassword", "");
        return user == null ? null : new PasswordAuthentication(user, password.toCharArray());
      }
    });
  }
}
