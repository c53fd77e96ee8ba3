/*
 * Immutable width and height pair that is compared by value, so two pages of the same size are
 * equal and hash alike; toString gives the form 300x400.
 */
package io.documentview;

/**
 * The size of one page of a document, in pixels.
 */
public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Size)) return false;
        Size other = (Size) obj;
        return width == other.width && height == other.height;
    }

    @Override public int hashCode() {
        // Mixes both sides, so 300x400 hashes to 31*300+400 = 9700 while 400x300 gives 12700.
        return 31 * width + height;
    }

    @Override public String toString() {
        return width + "x" + height;
    }
}
