package com.squareup.gifencoder;

import java.util.Set;

/**
 * A color quantizer takes a multiset of colors and reduces them to an approximate palette of a given size.
 */
public interface ColorQuantizer {

    /**
     * Quantize the image to a reduced color palette.
     *
     * @param image The image to be quantized.
     * @param numColors The number of colors to reduce to.
     * @return The colors in the final color palette.
     */
    Set<Color> quantize(Multiset<Color> image, int numColors);
}
