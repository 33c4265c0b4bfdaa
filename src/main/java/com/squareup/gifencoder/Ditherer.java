package com.squareup.gifencoder;

import java.util.Set;

/**
 * A ditherer applies dithering to an image to simulate having more colors than are present in a palette.
 */
public interface Ditherer {

    /**
     * Dither a frame to a given palette.
     *
     * @param frame The image to dither.
     * @param palette The color palette to dither against.
     * @return The dithered image.
     */
    Image dither(Image frame, Set<Color> palette);
}
