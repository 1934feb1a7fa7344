package com.bravavex.jpdf.w;

/**
 * Network configuration of the viewer. Its callers put the proxy into the system properties, which the JDK's
 * default proxy selector reads at each connection; nothing is held here that would need refreshing.
 */
public final class NetworkConfig
{
  /**
   * Not instantiable; refresh is only called statically.
   */
  private NetworkConfig()
  {
  }

  /** Called after the proxy system properties changed. */
  public static void refresh()
  {
  }
}
