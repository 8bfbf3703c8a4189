/*
 * Compile-time constants describing this build: a debug switch, the package name, the build type,
 * and the version name and code.
 */
package app.core;

public final class AppInfo {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.melvetro.list";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "6.1.2";

    public static final int VERSION_CODE = 60102;
}
