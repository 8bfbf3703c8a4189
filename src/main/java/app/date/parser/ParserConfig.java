/*
 * Build constants for the date-parser module: a debug flag, the package name and the build type.
 */
package app.date.parser;

public final class ParserConfig {

	public static final boolean DEBUG = false;

	public static final String PACKAGE_NAME = "com.melvetro.date.parser";

	public static final String BUILD_TYPE = "release";
}
