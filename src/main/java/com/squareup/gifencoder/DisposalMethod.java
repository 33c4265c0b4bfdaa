package com.squareup.gifencoder;

/**
 * The method used to dispose of the image before rendering the next frame.
 */
public enum DisposalMethod {
  /**
   * Declaration order matches the GIF disposal codes 0 to 3.
   */
  UNSPECIFIED,
  DO_NOT_DISPOSE,
  RESTORE_TO_BACKGROUND,
  RESTORE_TO_PREVIOUS
}
