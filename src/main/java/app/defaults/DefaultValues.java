/*
 * Holds one shared string constant; the class has no other members.
 */
package app.defaults;

public class DefaultValues {

  /**
   * 属性值
   */
  public static final String BASE_BODY = "baseBody";

}
