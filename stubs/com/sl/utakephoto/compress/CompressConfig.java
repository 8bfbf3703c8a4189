/*
 * Stand-in for the uTakePhoto photo picker (not served by the registry here): the members
 * app.core.net.PictureSelector calls, written from it.
 */
package com.sl.utakephoto.compress;

/** How picked photos are compressed. */
public class CompressConfig {

    private final boolean focusAlpha;
    private final int leastCompressSize;

    private CompressConfig(Builder builder) {
        focusAlpha = builder.focusAlpha;
        leastCompressSize = builder.leastCompressSize;
    }

    public boolean isFocusAlpha() {
        return focusAlpha;
    }

    /** in KB: smaller files are kept as they are */
    public int getLeastCompressSize() {
        return leastCompressSize;
    }

    public static class Builder {
        private boolean focusAlpha;
        private int leastCompressSize = 100;

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setLeastCompressSize(int leastCompressSize) {
            this.leastCompressSize = leastCompressSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
