package app.lock.keypad;

import android.graphics.drawable.Drawable;

/**
 * Provides the style details to be applied to the keypad UI.
 */
public class KeyStyle {
  /**
   * Each field keeps its Java default until set: drawables null, color, sizes, padding and margin
   * 0, enabled false.
   */
  private Drawable background;
  /**
   * Holds a resolved color value, not a resource id.
   */
  private int textColor;
  private Drawable icon;
  /**
   * Width and height are plain ints with no unit fixed here; the setters accept any value,
   * including zero or negative.
   */
  private int iconWidth;
  private int iconHeight;
  /**
   * Starts false, so KeypadAdapter keeps the delete key hidden until setEnabled(true) is called,
   * however many digits are entered.
   */
  private boolean enabled;
  private int padding;
  private int margin;

  /**
   * Get the background of the keys in the keypad.
   *
   * @return The drawable used for the item drawable.
   */
  public Drawable getBackground() {
    return background;
  }

  /**
   * Get the text color of the keys in the keypad.
   *
   * @return The resolved color value.
   */
  public int getTextColor() {
    return textColor;
  }

  /**
   * Get the delete button icon.
   *
   * @return The drawable used for the delete key.
   */
  public Drawable getIcon() {
    return icon;
  }

  /**
   * Get the look of the delete button icon width.
   *
   * @return The width of the delete image.
   */
  public int getIconWidth() {
    return iconWidth;
  }

  /**
   * Get the look of the delete button icon height.
   *
   * @return The height of the delete image.
   */
  public int getIconHeight() {
    return iconHeight;
  }

  /**
   * Get the padding value of the keys in the keypad.
   *
   * @return The distance between the edge of the keys and their content.
   */
  public int getPadding() {
    return padding;
  }

  /**
   * Get the margin value of the keys in the keypad.
   *
   * @return Spacing between the keys.
   */
  public int getMargin() {
    return margin;
  }

  /**
   * Whether the delete key may be shown.
   *
   * @return True if the delete key may be shown.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Set the background of the keys in the keypad.
   *
   * @param newBackground The new item drawable.
   */
  public void setBackground(Drawable newBackground) {
    background = newBackground;
  }

  /**
   * Set the text color of the keys in the keypad.
   *
   * @param newTextColor The new text color.
   */
  public void setTextColor(int newTextColor) {
    textColor = newTextColor;
  }

  /**
   * Set the delete button icon.
   *
   * @param newIcon The new delete image drawable.
   */
  public void setIcon(Drawable newIcon) {
    icon = newIcon;
  }

  /**
   * Set the look of the delete button icon width.
   *
   * @param newIconWidth The new width of the delete button image.
   */
  public void setIconWidth(int newIconWidth) {
    iconWidth = newIconWidth;
  }

  /**
   * Set the look of the delete button icon height.
   *
   * @param newIconHeight The new height of the delete button image.
   */
  public void setIconHeight(int newIconHeight) {
    iconHeight = newIconHeight;
  }

  /**
   * Set whether the delete key may be shown.
   *
   * @param newEnabled The new enabled state.
   */
  public void setEnabled(boolean newEnabled) {
    // Takes effect only when KeypadAdapter next binds the delete key; this setter does not trigger
    // a redraw.
    enabled = newEnabled;
  }

  /**
   * Set the padding of the buttons in the keypad.
   *
   * @param newPadding The new edge distance.
   */
  public void setPadding(int newPadding) {
    padding = newPadding;
  }

  /**
   * Set the margin of the buttons in the keypad.
   *
   * @param newMargin The new spacing.
   */
  public void setMargin(int newMargin) {
    margin = newMargin;
  }
}
