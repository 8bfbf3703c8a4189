/*
 * Fixed build constants: debugging is off, with a package name and release build type.
 */
package app.stability;

public final class BuildInfo {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.lanlelin.stability";

  public static final String BUILD_TYPE = "release";

}
